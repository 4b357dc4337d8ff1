/*
 * On click, re-enters the room of the current call through the list fragment's room controller.
 * Nothing happens when there is no current room or its type is 4 or 1.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.ChatRoomCallManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class CurrentCallRoomClickListener implements View.OnClickListener {
    final ChatRoomListFragment fragment;

    CurrentCallRoomClickListener(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RoomInfo currentRoom = ChatRoomCallManager.getInstance(MyApplication.getAppContext()).getCurrentRoom();
        if (currentRoom == null
                || currentRoom.type == 4
                || currentRoom.type == 1)
            return;
        // The room is entered with the same false and 0 arguments as RoomEntryClickListener uses.
        fragment.roomController.enterRoom(currentRoom, false, 0);
    }
}
