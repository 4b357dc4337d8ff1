/*
 * Handles the two entries of the invitation screen's action sheet. Index 0 clears the stored
 * invites and resets the list, and index 1 switches invite notifications. The accept flag is fixed
 * at construction and decides which way the switch goes and which top bar icon is shown.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomInvitationActivity;

public class InvitationOptionListener implements CommonDialog.ActionSheetCallback {

    final ChatRoomInvitationActivity activity;
    /**
     * Item 1 writes the inverse of this flag: true sends false and shows the off icon, and false
     * sends true and shows the on icon.
     */
    final boolean accept;

    public InvitationOptionListener(ChatRoomInvitationActivity activity, boolean accept) {

        this.activity = activity;
        this.accept = accept;
    }

    @Override
    public void onItemClick(int index) {

        // No default branch, so any index other than 0 or 1 does nothing.
        switch (index) {
            case 0:
                // The empty text, list reset and toast happen only when clearInvites reports
                // success.
                if(ChatRoomDao.clearInvites(this.activity, true)) {
                    this.activity.emptyView.setText(R.string.talriria_chat_room_no_invitation);
                    this.activity.updateInvitations(null, null);
                    Toast.makeText(this.activity, "清理完成", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    // The icon changes only if the service call returns true and the top bar
                    // exists. An unbound service is printed and leaves both unchanged.
                    if(YYServiceHelper.setNotifyInvite(this.accept ? false : true) && this.activity.topbar != null) {
                        this.activity.topbar.setDown_arrow(this.accept ? R.drawable.talriria_invite_off : R.drawable.talriria_invite_on);
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
