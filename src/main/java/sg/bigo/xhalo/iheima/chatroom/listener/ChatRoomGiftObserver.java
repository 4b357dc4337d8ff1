package sg.bigo.xhalo.iheima.chatroom.listener;

import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;

/**
 * Told when a gift event arrives in the room, with the minimum interval before the next one is
 * shown.
 */
public interface ChatRoomGiftObserver extends ChatRoomFragmentListener {
    void onGiftEvent(ChatRoomEvent event, long minTimeIntervals);
}
