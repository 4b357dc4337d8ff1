/*
 * A Runnable that pushes a GroupManageAdminActivity's adminList to the screen. It hides the
 * loading view, hands the list to the admin adapter, shows the empty view only for an empty list,
 * and writes the admin count into the formatted count text.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.chat.settings.GroupManageAdminActivity;

class AdminListRefresher implements Runnable {
    final GroupManageAdminActivity activity;

    AdminListRefresher(GroupManageAdminActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadingView.setVisibility(8);
        this.activity.adminAdapter.setContacts(this.activity.adminList);
        // 0 is View.VISIBLE and 8 is View.GONE, so an empty list shows the empty view and a
        // non-empty one hides it.
        this.activity.emptyView.setVisibility(this.activity.adminList.isEmpty() ? 0 : 8);
        this.activity.adminCountView.setText(String.format(this.activity.getString(R.string.talriria_group_setting_admin_number2), new Object[]{Integer.valueOf(this.activity.adminList.size())}));
    }
}
