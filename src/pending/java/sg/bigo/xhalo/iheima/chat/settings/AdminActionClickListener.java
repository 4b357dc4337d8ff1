package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

/**
 * Forwards any click on its view to performAdminAction on the admin card.
 */
class AdminActionClickListener implements View.OnClickListener {
    final GroupCardActivityForGroupAdmin activity;

    AdminActionClickListener(GroupCardActivityForGroupAdmin groupCardActivityForGroupAdmin) {
        this.activity = groupCardActivityForGroupAdmin;
    }

    public void onClick(View v) {
        this.activity.performAdminAction();
    }
}
