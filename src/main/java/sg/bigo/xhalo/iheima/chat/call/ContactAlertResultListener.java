/*
 * Number-picked callback for ContactAlertListener that calls the chosen number with the contact's
 * name and head icon, leaving the activity open.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.calllog.CallLogHelper;
import sg.bigo.xhalo.iheima.widget.dialog.PhoneNumberDialog;

class ContactAlertResultListener implements PhoneNumberDialog.OnNumberSelectedListener {
    final ContactAlertListener parent;

    ContactAlertResultListener( ContactAlertListener parent ) {
        this.parent = parent;
    }

    public void onNumberSelected( String number ) {
        CallLogHelper.callNumber( parent.activity, number, parent.contact.name, parent.contact.headIconUrl, null );
    }
}
