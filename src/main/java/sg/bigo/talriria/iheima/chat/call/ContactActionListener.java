/*
 * Token callback for a dialog opened from the call screen: the text the user enters is sent as a
 * buddy request to the contact fixed at construction, a short toast confirms success, and the
 * activity's add-friend pressed flag is then cleared.
 */
package sg.bigo.talriria.iheima.chat.call;

import android.widget.Toast;

import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.TokenInputDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;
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
        // The entered text is the greeting of a friend request to the contact (as the group
        // member screen sends it: target uid and name, my name, greeting).
        try {
            // The result arrives later on the listener: success shows a toast, failure is ignored,
            // and an unbound service only prints the stack trace, so none of these paths skips the
            // flag reset below.
            UserOutlet.requestAddBuddy(contact.uid, contact.name, ConfigServiceWrapper.getUserName(), token,
                    (byte) 0, new ResultListener.Stub() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.show(R.string.talriria_request_already_send, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFailure(int errCode) {
                        }
                    });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Runs as soon as the request is handed off, not when its result comes back, so the flag
        // is cleared whether the request succeeds, fails or never gets sent.
        activity.setAddFriendPressed(false);
    }
}
