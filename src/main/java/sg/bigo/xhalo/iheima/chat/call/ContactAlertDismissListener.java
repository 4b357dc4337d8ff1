/*
 * Cancel callback for the number picker opened by ContactAlertListener; it only hides the
 * activity's common alert.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.widget.dialog.PhoneNumberDialog;

class ContactAlertDismissListener implements PhoneNumberDialog.OnCancelListener {
    final ContactAlertListener parent;

    ContactAlertDismissListener( ContactAlertListener parent ) {
        this.parent = parent;
    }

    public void onCancel() {
        parent.activity.hideCommonAlert();
    }
}
