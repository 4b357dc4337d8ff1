package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;

/**
 * Forwards login results from GroupCallManager to the helper; registered in onYYCreate, removed in
 * onDestroy.
 */
class RoomCallStateListener extends CallEventAdapter {
    final ChatRoomEnterHelper owner;

    RoomCallStateListener(ChatRoomEnterHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean onRoomFlagsChanged(byte resCode, boolean isCreator, byte roomType, boolean imInGroup, byte actionAfterLogin,byte specialRoomMode) {
        return owner.onLoginChatRoom(resCode, isCreator, roomType, imInGroup, actionAfterLogin ,specialRoomMode);
    }
}
