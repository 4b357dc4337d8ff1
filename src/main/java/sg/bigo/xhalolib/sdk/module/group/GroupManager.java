package sg.bigo.xhalolib.sdk.module.group;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sg.bigo.svcapi.stat.NetworkClient;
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

    /** The group event listener the answers (and the timeouts) of the requests are told to. */
    volatile IGroupEventListener callback;
    /** Where the requests' stat events go. */
    volatile NetworkClient eventSender;

    /** Payload of a kick: the group and the members kicked. */
    static final class GiftAmountInfo {
        long groupId;
        List<Integer> uids;
    }

    /** Payload of an invite: the group and the members invited. */
    static final class GroupListInfo {
        long groupId;
        List<Integer> uids;
    }

    /** Payload of an invite by group id and sid. */
    static final class InviteRequest {
        long gid;
        int sid;
    }

    /** Payload of a group-name request: the group and the name asked for. */
    static final class GroupNameEntry {
        long groupId;
        String name;
    }

    /** Payload of a group-attribute change: the values the listener is told back. */
    static final class GroupStateEntry {
        long groupId;
        int attrs;
        int count;
        int[] memberIds;
    }

    /** Payload of a room-text request: the room. */
    static final class GroupTextEntry {
        long roomId;
    }

    /** Payload of a names pull by room ids. */
    static final class LongArrayHolder {
        long[] roomIds;
    }

    /** Payload of a kick by group id and sid. */
    static final class KickRequest {
        long gid;
        int sid;
    }

    /** Payload of a group-name pull. */
    static final class PullNameRequest {
        long[] gids;
    }

    /** Payload of a group-name update. */
    static final class UpdateNameRequest {
        long gid;
    }

    /** Payload of a leave: the group left. */
    static final class LeaveRequest {
        long gid;
    }

    private final Set<ChatRoomEventListener> chatRoomListeners = new CopyOnWriteArraySet<ChatRoomEventListener>();

    public void addChatRoomListener(ChatRoomEventListener listener) {
        chatRoomListeners.add(listener);
    }

    /** The group chats that got a message since the service started, with when (elapsed ms) they last did. */
    final Map<Long, Long> activeGroups = new java.util.concurrent.ConcurrentHashMap<Long, Long>();

    /** A message of group (sid, timestamp) came in: the group is active now. */
    public void onGroupActive(int sid, int timestamp) {
        activeGroups.put(sg.bigo.xhalolib.iheima.content.ChatIdUtil.toChatId(sid, timestamp),
                android.os.SystemClock.elapsedRealtime());
    }
}
