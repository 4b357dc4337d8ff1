package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * "Enter the new room" on the warning shown while already in another room: the warning closes,
 * the current room is left and the new one entered.
 */
class EnterNewRoomListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final CommonAlertDialog dialog;
    final RoomInfo roomInfo;
    final int joinTime;

    EnterNewRoomListener(ChatMessageAdapter adapter, CommonAlertDialog dialog, RoomInfo roomInfo,
                         int joinTime) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.roomInfo = roomInfo;
        this.joinTime = joinTime;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        adapter.enterRoomNow(roomInfo, joinTime);
    }
}
