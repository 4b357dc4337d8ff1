/*
 * Click handler that finishes the activity and then works on the uid taken from the activity's
 * chat id. It sends a buddy request if the contact manager treats that user as a stranger, and
 * otherwise opens the contact's info screen.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.talriria.iheima.contact.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class SendRequestClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    SendRequestClickListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View view ) {
        activity.finish();
        int uid = ChatIdUtil.toUid( activity.chatId );
        SimpleContactStruct contact = ContactManager.getInstance().getSimpleContact( uid );
        if ( ContactManager.getInstance().isStranger( uid ) ) {
            try {
                // A missing contact sends an empty display name; SendRequestCallback receives the
                // same uid and reports the outcome.
                UserServiceOutlets.requestAddBuddy( uid, contact != null ? contact.displayName : "", YYServiceHelper.getNickName(), "", ( byte ) 10, new SendRequestCallback( this, uid ) );
            } catch ( YYServiceUnboundException e ) {
                // If the service is unbound, the stack trace is printed and no request is sent.
                e.printStackTrace();
            }
        } else {
            ContactInfoHelper.showContactInfo( activity, uid );
        }
    }
}
