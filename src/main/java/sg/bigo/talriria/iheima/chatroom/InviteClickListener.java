/*
 * Positive button of the invite-fans dialog. It closes the dialog, then asks RoomOutlet to invite
 * fans to the current room, and InviteResultCallback reports the outcome.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.RoomOutlet;

class InviteClickListener implements View.OnClickListener {

    /**
     * The fragment that holds the room info is reached through this parent's own parent, the
     * ChatRoomMenuListener.
     */
    final MenuItemClickListener parent;
    final CommonAlertDialog dialog;

    InviteClickListener(MenuItemClickListener parent, CommonAlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        try {
            String uname = YYServiceHelper.getNickName();
            // The invite text joins the caller's nickname with the room name. The fragment's room
            // info is read again for each argument that needs it.
            RoomOutlet.inviteFans(uname, parent.parent.fragment.getRoomInfo().roomId, parent.parent.fragment.getRoomInfo().roomName, uname + " 邀请你进入 " + parent.parent.fragment.getRoomInfo().roomName,
                    0, new InviteResultCallback(this));
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, nothing is sent and the failure toast is shown.
            e.printStackTrace();
            Toast.makeText(MyApplication.getAppContext(), R.string.talriria_chat_room_invite_fans_tips_fail, Toast.LENGTH_SHORT).show();
        }
    }

}
