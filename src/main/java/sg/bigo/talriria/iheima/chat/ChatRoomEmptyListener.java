/*
 * Implements the room-entry callback with both hooks left empty, so a room entry reported through
 * it causes no reaction on the timeline screen.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;

class ChatRoomEmptyListener implements ChatRoomEnterHelper.EnterRoomCallback {
    final TimelineActivity activity;

    ChatRoomEmptyListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnterRoomRequested() {
    }

    @Override
    public void onRoomActivityLaunched() {
    }

}
