/*
 * Receives the group-creation result from the group listener and posts a
 * CreateGroupResultRunnable, holding this callback and all four result values, to the activity's
 * UI thread.
 */
package sg.bigo.talriria.iheima.group;

import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalo.iheima.group.CreateGroupActivity;

class CreateGroupCallback extends GroupListener {

	final CreateGroupActivity activity;

	CreateGroupCallback(CreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateResult(final Group newGroup, final boolean isSuc, final int res, final int nl) {
		activity.runOnUiThread(new CreateGroupResultRunnable(this, isSuc, res, nl, newGroup));
	}

}
