/*
 * Handles clicks in the confirm dialog for removing one admin. Only the positive button removes
 * the stored contact through the activity, and any click, positive or not, then hides the dialog.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.talriria.iheima.chat.settings.GroupManageAdminActivity;

class AdminRemoveClickListener implements View.OnClickListener {
    final GroupManageAdminActivity activity;
    final SimpleContactStruct contact;

    AdminRemoveClickListener(GroupManageAdminActivity activity, SimpleContactStruct contact) {
        this.activity = activity;
        this.contact = contact;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            this.activity.removeAdmin(this.contact);
        }
        this.activity.hideCommonAlert();
    }
}
