package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.talriria.iheima.chat.settings.GroupManageAdminActivity;

/**
 * Passes the tapped adapter position straight to the admin activity.
 */
class AdminSelectionCallback implements GroupAdminAdapter.ItemActionListener {
    final GroupManageAdminActivity activity;

    AdminSelectionCallback(GroupManageAdminActivity groupManageAdminActivity) {
        this.activity = groupManageAdminActivity;
    }

    public void onItemAction(int position) {
        this.activity.onAdminItemAction(position);
    }
}
