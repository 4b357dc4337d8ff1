/*
 * Confirm-button handler for the mic-seat kick dialog: it closes the dialog, then asks the member
 * controller to kick the uid held in the parent menu's seat status.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class MicKickConfirmListener implements View.OnClickListener {
    final MicSeatMenuListener parent;
    final CommonAlertDialog dialog;

    MicKickConfirmListener(MicSeatMenuListener parent, CommonAlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ChatRoomManager.getInstance().getMemberController().kickMember(parent.status.uid);
    }
}
