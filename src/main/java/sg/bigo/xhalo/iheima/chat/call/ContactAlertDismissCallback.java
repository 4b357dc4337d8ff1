/*
 * Cancel callback for the number picker opened by ContactAlertClickListener: it finishes the
 * activity and, when the listener's flag is set and the activity is its task's root, goes back to
 * the main tabs.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.widget.dialog.PhoneNumberDialog;

class ContactAlertDismissCallback implements PhoneNumberDialog.OnCancelListener {
    final ContactAlertClickListener parent;

    ContactAlertDismissCallback( ContactAlertClickListener parent ) {
        this.parent = parent;
    }

    public void onCancel() {
        parent.activity.finish();
        if ( parent.finishOnClick && parent.activity.isTaskRoot() ) {
            FragmentTabs.backToMain( parent.activity, "rooms" );
        }
    }
}
