package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;

/**
 * Takes the room's new name into the editor's copy of the room info and tells the editor's
 * listeners. Names of other rooms are ignored.
 */
class RoomNameCallListener extends CallEventAdapter {
    final RoomNameEditor editor;

    RoomNameCallListener(RoomNameEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onRoomNameChanged(long roomId, int type, String name) {
        if (roomId != editor.roomInfo.roomId) {
            return;
        }
        editor.roomInfo.roomName = name;
        editor.submit();
    }
}
