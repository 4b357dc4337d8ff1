/*
 * Confirm-button handler for a dialog tied to the in-room bar: it leaves the given room through
 * GroupCallManager, closes the dialog and hides the bar.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.chatroom.InRoomBar;

public class InviteCallClickListener implements View.OnClickListener {
    final InRoomBar bar;
    final BaseActivity activity;
    final long roomId;
    final CommonAlertDialog dialog;
    public InviteCallClickListener(InRoomBar bar, BaseActivity activity, long roomId, CommonAlertDialog dialog) {
        this.bar = bar;
        this.activity = activity;
        this.roomId = roomId;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // Leaving the room comes first, so the dialog and bar are cleaned up only after the exit
        // call returns without throwing.
        GroupCallManager.getInstance(activity).exitRoom(roomId, true);
        dialog.dismissDialog();
        bar.setVisibility(View.GONE);
    }
}
