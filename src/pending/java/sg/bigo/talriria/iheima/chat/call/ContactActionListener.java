package sg.bigo.talriria.iheima.chat.call;

import sg.bigo.talriria.iheima.calllog.CallLogHelper;
import sg.bigo.talriria.iheima.widget.dialog.TokenInputDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;

public class ContactActionListener implements TokenInputDialog.TokenCallback {

    final P2pCallActivity activity;
    final ContactInfoStruct contact;

    public ContactActionListener(P2pCallActivity activity, ContactInfoStruct contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onToken(String token) {
        // Saves the entered token with the contact's phone and name.
        CallLogHelper.saveNumber(activity, token, contact.phone, contact.name, null);
        // Same follow-up call as the dialog-dismiss path.
        activity.setAddFriendPressed(false);
    }
}
