package sg.bigo.xhalo.iheima.chatroom.view;

import java.util.List;

import sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent;

/**
 * Told of newly sent gifts to show, with the delay before the next batch.
 */
public interface ChatRoomSubMenuListener extends ChatRoomViewListener {
    void showNewGift(List<ChatRoomGiftEvent> gifts, long delay);
}
