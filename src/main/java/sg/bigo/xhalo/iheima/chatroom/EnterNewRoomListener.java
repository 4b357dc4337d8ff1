/*
 * Positive button of the enter-new-room confirm built by showEnterNewRoomConfirm: it closes the
 * dialog, then calls enterRoomDirect with the room, lock state, needConfirm and roomFrom captured
 * when the dialog was built.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class EnterNewRoomListener implements View.OnClickListener {
    final ChatRoomEnterHelper owner;
    final CommonAlertDialog dialog;
    final RoomInfo roomInfo;
    final boolean isLocked;
    final boolean needConfirm;
    final int roomFrom;

    EnterNewRoomListener(ChatRoomEnterHelper owner, CommonAlertDialog dialog, RoomInfo roomInfo,
            boolean isLocked, boolean needConfirm, int roomFrom) {
        this.owner = owner;
        this.dialog = dialog;
        this.roomInfo = roomInfo;
        this.isLocked = isLocked;
        this.needConfirm = needConfirm;
        this.roomFrom = roomFrom;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.enterRoomDirect(roomInfo, isLocked, needConfirm, roomFrom);
    }
}
