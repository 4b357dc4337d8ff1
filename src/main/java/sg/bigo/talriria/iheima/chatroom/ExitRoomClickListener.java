/*
 * Starts the exit flow for one row: a click on the row's exit button passes the bound room to the
 * holder's showExitDialog, which builds the confirmation dialog.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class ExitRoomClickListener implements android.view.View.OnClickListener {

    final RecentVisitRoomAdapter.ViewHolder holder;
    final RoomInfo room;

    ExitRoomClickListener(RecentVisitRoomAdapter.ViewHolder holder, RoomInfo room) {
        this.holder = holder;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        holder.showExitDialog(room);

    }

}
