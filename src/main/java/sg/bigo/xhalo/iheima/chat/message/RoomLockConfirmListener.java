package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/** OK on the locked room's password input: the room is entered with the typed password. */
class RoomLockConfirmListener implements InputDialog.OnInputListener {
    final ChatMessageAdapter adapter;
    final RoomInfo info;

    RoomLockConfirmListener(ChatMessageAdapter adapter, RoomInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public boolean onInput(String text) {
        adapter.enterRoomWithPassword(info, text);
        return false;
    }
}
