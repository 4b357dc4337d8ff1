/*
 * Opens the contact or timeline screen for the user id stored in the clicked view's tag, using the
 * adapter's context.
 */
package sg.bigo.talriria.iheima.follows.view;

import android.view.View;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;

class AvatarClickListener implements View.OnClickListener {

	final FollowListAdapter adapter;

	AvatarClickListener(FollowListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int uid = (Integer) v.getTag();
        // A uid of 0 opens nothing.
        if (uid != 0) {
        	ContactActivityLauncher.openContactOrTimeline(adapter.context, uid);
        }
	}

}
