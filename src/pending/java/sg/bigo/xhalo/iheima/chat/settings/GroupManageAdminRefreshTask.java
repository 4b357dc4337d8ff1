package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.talriria.iheima.chat.settings.GroupManageAdminActivity;

/**
 * Rebuilds the admin list when run, so it can be posted to a handler.
 */
class GroupManageAdminRefreshTask implements Runnable {
    final GroupManageAdminActivity activity;

    GroupManageAdminRefreshTask(GroupManageAdminActivity groupManageAdminActivity) {
        this.activity = groupManageAdminActivity;
    }

    public void run() {
        this.activity.refreshAdminList();
    }
}
