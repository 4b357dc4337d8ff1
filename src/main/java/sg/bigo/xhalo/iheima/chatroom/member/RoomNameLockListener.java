/*
 * Answers the room-name lock dialog by logging in again with the entered text, on the room whose
 * info opened the dialog, and shows the entering progress while it waits.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class RoomNameLockListener implements InputDialog.PasswordInputListener {

    final ChatRoomSession session;
    final RoomInfo roomInfo;

    RoomNameLockListener(ChatRoomSession session, RoomInfo roomInfo) {
        this.session = session;
        this.roomInfo = roomInfo;
    }

    @Override
    public boolean onInput(String name) {
        if (session.progressHost != null) {
            session.progressHost.showProgress(R.string.talriria_chat_room_entering_room);
        }
        GroupCallManager.getInstance(MyApplication.getAppContext())
            .loginRoom(roomInfo.ownerUid, roomInfo.ownerUid == session.myUid, roomInfo.roomId,
                name, (byte)0, 0);
        return false;
    }
}
