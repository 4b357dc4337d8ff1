package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.talriria.iheima.chat.settings.GroupManageAdminActivity;

class GroupAdminFlagCallback extends GroupListener {
    final GroupManageAdminActivity activity;

    GroupAdminFlagCallback(GroupManageAdminActivity groupManageAdminActivity) {
        this.activity = groupManageAdminActivity;
    }

    @Override
    public void onUpdateGroupFlagRes(Group httpgroupinfostruct, boolean succ, int changeRole, int flag, int operation, int[] affectedUserIds) {
        this.activity.hideProgress();
        if (succ) {
            // operation 0 sets the flag bits, operation 1 clears them
            for (int uid : affectedUserIds) {
                // Users missing from the adapter's map are skipped. For example, with flag 4 and a
                // user flag of 1, operation 0 gives 5 and operation 1 turns 5 back into 1.
                if (this.activity.adminAdapter.userMap.containsKey(uid)) {
                    if (operation == 0) {
                        this.activity.adminAdapter.userMap.get(uid).flag |= flag;
                    } else if (operation == 1) {
                        this.activity.adminAdapter.userMap.get(uid).flag &= ~flag;
                    }
                }
            }
            // The list is redrawn through the handler only on success. On failure the error is
            // just logged.
            this.activity.handler.post(this.activity.refreshTask);
            return;
        }
        LogUtil.e("talriria-app", "[GroupAdminsActivity] updateGroupFlag failed:" + changeRole);
        this.activity.hideProgress();
    }
}
