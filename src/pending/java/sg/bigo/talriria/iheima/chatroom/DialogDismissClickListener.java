/*
 * A click handler for an alert dialog button. Each click leaves the chat room session through the
 * shared ChatRoomManager instance and then closes the dialog given to the constructor.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class DialogDismissClickListener implements View.OnClickListener {
    final CommonAlertDialog dialog;
    final ChatRoomVoiceFragment fragment;

    DialogDismissClickListener(ChatRoomVoiceFragment fragment, CommonAlertDialog commonAlertDialog) {
        this.fragment = fragment;
        this.dialog = commonAlertDialog;
    }

    @Override
    public void onClick(View v) {
        // Leaves the session with code 3, then dismisses the dialog.
        ChatRoomManager.getInstance().getSessionCtrl().leave(3, null);
        // The dismiss runs only after leave returns, so if that call throws, the dialog stays
        // open.
        this.dialog.dismissDialog();
    }
}
