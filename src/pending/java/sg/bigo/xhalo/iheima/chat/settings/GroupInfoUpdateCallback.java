package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;

/**
 * Handles the results of setting a group's name or intro from the admin card.
 */
class GroupInfoUpdateCallback extends GroupListener {
    final GroupCardActivityForGroupAdmin activity;

    GroupInfoUpdateCallback(GroupCardActivityForGroupAdmin groupCardActivityForGroupAdmin) {
        this.activity = groupCardActivityForGroupAdmin;
    }

    @Override
    public void onSetGroupIntroRes(boolean succ, int code) {
        // Progress is hidden first on both paths. Success closes the card, while failure keeps it
        // open with the input intact so the user can retry.
        this.activity.hideProgress();
        if (succ) {
            // A duration of 0 is Toast.LENGTH_SHORT. The app context is used, so the toast does
            // not depend on the activity that is closing.
            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_intro_set_success), 0).show();
            this.activity.finish();
            return;
        }
        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_intro_set_failed), 0).show();
    }

    @Override
    public void onSetGroupNameRes(Group httpgroupinfostruct, boolean succ, int code) {
        this.activity.hideProgress();
        if (succ) {
            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_name_set_success), 0).show();
            this.activity.finish();
            return;
        }
        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_name_set_failed), 0).show();
    }
}
