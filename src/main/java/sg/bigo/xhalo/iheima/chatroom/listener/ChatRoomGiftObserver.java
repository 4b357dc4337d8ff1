package sg.bigo.xhalo.iheima.chatroom.listener;

import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;

/**
 * Told when a gift event arrives in the room, with how long it is shown.
 */
public interface ChatRoomGiftObserver extends ChatRoomFragmentListener {
    void showNewGift(ChatRoomEvent event, long duration);
}
