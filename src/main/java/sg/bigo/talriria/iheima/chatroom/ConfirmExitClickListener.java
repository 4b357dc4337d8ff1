/*
 * Handles the confirm button of the dialog built by
 * RecentVisitRoomAdapter.ViewHolder.showExitDialog: it leaves the chosen room through
 * GroupCallManager, hides that row's exit button and closes the dialog.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class ConfirmExitClickListener implements android.view.View.OnClickListener {

    final RecentVisitRoomAdapter.ViewHolder holder;
    final RoomInfo room;
    final CommonAlertDialog dialog;

    ConfirmExitClickListener(RecentVisitRoomAdapter.ViewHolder holder, RoomInfo room, CommonAlertDialog dialog) {
        this.holder = holder;
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GroupCallManager.getInstance(holder.adapter.context).exitRoom(room.roomId, true);
        // The button is hidden at once because bind, which otherwise decides its visibility, only
        // runs again on the next redraw.
        holder.exitView.setVisibility(View.GONE);
        dialog.dismiss();
    }

}
