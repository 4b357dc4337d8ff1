/*
 * Forwards a follow tap to the adapter's follow listener, taking the user id from the clicked
 * view's tag, and logs it.
 */
package sg.bigo.talriria.iheima.follows.view;

import android.view.View;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class FollowClickListener implements View.OnClickListener {

	final FollowListAdapter adapter;

	FollowClickListener(FollowListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// A null or non-Integer tag is ignored, so nothing is forwarded or logged.
		if (tag != null && tag instanceof Integer) {
			int uid = (Integer) tag;
			if (adapter.followListener != null) {
				adapter.followListener.onFollowUser(uid);
			}
			LogUtil.debug("FollowListAdapter", "followed user:" + uid);
		}
	}

}
