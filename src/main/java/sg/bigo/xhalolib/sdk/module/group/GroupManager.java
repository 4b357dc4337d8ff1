package sg.bigo.xhalolib.sdk.module.group;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomEventListener;

/**
 * The service-side group module. Requests it sends wait in pendingRequests under their seqId until
 * the reply or their timeout task takes them out (whichever comes first completes the request).
 * The service's other modules (games, messages) register here for the chat-room events.
 */
public class GroupManager {

    /** A request sent and not yet answered; payload holds what its reply or timeout needs. */
    static final class PendingRequest {
        Object payload;

        PendingRequest(Object payload) {
            this.payload = payload;
        }
    }

    /** Guarded by its own monitor. */
    final Map<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();

    private final Set<ChatRoomEventListener> chatRoomListeners = new CopyOnWriteArraySet<ChatRoomEventListener>();

    public void addChatRoomListener(ChatRoomEventListener listener) {
        chatRoomListeners.add(listener);
    }
}
