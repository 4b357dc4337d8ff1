/*
 * Receives the text typed into the room password prompt and starts a login for the captured room
 * through enterRoomWithPassword; the result arrives later in onLoginChatRoom.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class LockedRoomPasswordListener implements InputDialog.PasswordInputListener {
    final ChatRoomEnterHelper owner;
    final RoomInfo roomInfo;

    LockedRoomPasswordListener(ChatRoomEnterHelper owner, RoomInfo roomInfo) {
        this.owner = owner;
        this.roomInfo = roomInfo;
    }

    @Override
    public boolean onInput(String password) {
        owner.enterRoomWithPassword(roomInfo, password);
        return false;
    }
}
