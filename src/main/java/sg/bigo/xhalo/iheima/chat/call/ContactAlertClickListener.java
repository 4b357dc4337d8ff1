/*
 * Handles the contact alert buttons. The positive one opens a phone number picker whose pick and
 * cancel callbacks reach back through this listener, and the negative one hides the alert and
 * finishes the activity.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.PhoneNumberDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class ContactAlertClickListener implements View.OnClickListener {
    final P2pCallActivity activity;
    final ContactInfoStruct contact;
    final boolean finishOnClick;

    ContactAlertClickListener( P2pCallActivity activity, ContactInfoStruct contact, boolean finishOnClick ) {
        this.activity = activity;
        this.contact = contact;
        this.finishOnClick = finishOnClick;
    }

    public void onClick( View v ) {
        if ( v.getId() == R.id.btn_positive ) {
            PhoneNumberDialog.show( activity, new ContactAlertResultCallback( this ), new ContactAlertDismissCallback( this ) );
            // The alert is hidden right after the picker is shown; the picker callbacks, not this
            // method, finish the activity.
            activity.hideCommonAlert();
        } else if ( v.getId() == R.id.btn_negative ) {
            activity.hideCommonAlert();
            activity.finish();
        }
    }
}
