/*
 * Handles clicks in the confirm dialog for removing a contact. It hides the dialog on any click,
 * and only for the positive button asks UserServiceOutlets to remove the activity's contactUid,
 * with ChatSettingsServiceCallback receiving the result. If the service is unbound, the exception
 * is only printed.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class RemoveContactClickListener implements View.OnClickListener {
    final ContactSettingActivity activity;

    RemoveContactClickListener(ContactSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.hideCommonAlert();
        if (v.getId() == R.id.btn_positive) {
            try {
                UserServiceOutlets.removeContacts(new int[]{this.activity.contactUid}, true, new ChatSettingsServiceCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
