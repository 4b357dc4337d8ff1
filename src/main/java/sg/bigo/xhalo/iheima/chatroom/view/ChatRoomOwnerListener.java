package sg.bigo.xhalo.iheima.chatroom.view;

import sg.bigo.talriria.iheima.chatroom.ChatMessage;

/**
 * Told of each new chat line of the room.
 */
public interface ChatRoomOwnerListener extends ChatRoomViewListener {
    void notifyChatRoomNewMsg(ChatMessage message);
}
