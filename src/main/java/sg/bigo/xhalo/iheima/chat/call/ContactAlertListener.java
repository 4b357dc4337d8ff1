/*
 * Contact alert handler that works with any BaseActivity. The positive button opens a number
 * picker wired to callbacks that hold this listener and then hides the alert, and the negative
 * button only hides it.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.dialog.PhoneNumberDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

final class ContactAlertListener implements View.OnClickListener {
    final BaseActivity activity;
    final ContactInfoStruct contact;

    ContactAlertListener( BaseActivity activity, ContactInfoStruct contact ) {
        this.activity = activity;
        this.contact = contact;
    }

    public void onClick( View v ) {
        if ( v.getId() == R.id.btn_positive ) {
            PhoneNumberDialog.show( activity, new ContactAlertResultListener( this ), new ContactAlertDismissListener( this ) );
            activity.hideCommonAlert();
        } else if ( v.getId() == R.id.btn_negative ) {
            // Unlike ContactAlertClickListener, neither branch finishes the activity.
            activity.hideCommonAlert();
        }
    }
}
