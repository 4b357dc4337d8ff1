/*
 * Receives the result of creating a family group and hands it to CreateFamilyResultTask. The task
 * runs on CreateFamilyActivity's UI thread, whatever thread delivers the callback.
 */
package sg.bigo.talriria.iheima.family;

import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListenerAdapter;
import sg.bigo.xhalo.iheima.family.CreateFamilyActivity;

public class CreateFamilyGroupListener extends GroupListenerAdapter {

    final CreateFamilyActivity activity;
    final Group group;

    public CreateFamilyGroupListener(CreateFamilyActivity activity, Group group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onGroupCreateRes(final Group group, final boolean success,
            final int resCode, final int groupAttr) {
        // The task gets the callback's group argument, not the group stored at construction. It
        // can still reach the stored one through this listener.
        activity.runOnUiThread(new CreateFamilyResultTask(this, success, resCode, groupAttr, group));
    }
}
