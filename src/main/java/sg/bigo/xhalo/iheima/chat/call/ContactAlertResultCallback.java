/*
 * Number-picked callback for ContactAlertClickListener: it calls the chosen number with the
 * contact's name and head icon, then finishes the activity.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.calllog.CallLogHelper;
import sg.bigo.xhalo.iheima.widget.dialog.PhoneNumberDialog;

class ContactAlertResultCallback implements PhoneNumberDialog.OnNumberSelectedListener {
    final ContactAlertClickListener parent;

    ContactAlertResultCallback( ContactAlertClickListener parent ) {
        this.parent = parent;
    }

    public void onNumberSelected( String number ) {
        CallLogHelper.callNumber( parent.activity, number, parent.contact.name, parent.contact.headIconUrl, null );
        parent.activity.finish();
        // Going back to the main tabs also needs the activity to be its task's root, so that
        // finishing it does not leave an empty task.
        if ( parent.finishOnClick && parent.activity.isTaskRoot() ) {
            FragmentTabs.backToMain( parent.activity, "rooms" );
        }
    }
}
