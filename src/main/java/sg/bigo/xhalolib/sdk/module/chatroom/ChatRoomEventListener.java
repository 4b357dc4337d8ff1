package sg.bigo.xhalolib.sdk.module.chatroom;

import java.nio.ByteBuffer;

/**
 * A service module that takes the chat-room pushes the group module hands on (registered through
 * GroupManager.addChatRoomListener): the push's uri and its body.
 */
public interface ChatRoomEventListener {
    void dispatchNotify(int uri, ByteBuffer packet);
}
