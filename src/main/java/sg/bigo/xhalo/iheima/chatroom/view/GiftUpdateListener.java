package sg.bigo.xhalo.iheima.chatroom.view;

import java.util.List;

import sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent;

/**
 * Told the room's gift record each time new gifts arrive.
 */
public interface GiftUpdateListener {
    void onNewGiftUpdate(List<ChatRoomGiftEvent> gifts);
}
