package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.talriria.iheima.chat.settings.GroupManageActivity;

/**
 * Redraws the group management screen when run, so it can be posted to a handler.
 */
class GroupManageRefreshTask implements Runnable {
    final GroupManageActivity activity;

    GroupManageRefreshTask(GroupManageActivity groupManageActivity) {
        this.activity = groupManageActivity;
    }

    public void run() {
        this.activity.refreshViews();
    }
}
