package sg.bigo.xhalolib.sdk.module.group;

import java.util.HashMap;
import java.util.Map;

/**
 * The service side of the group's newer requests (family, rankings, notices, chat-room guards and
 * peaks): each request waits under its seqId in pendingRequests until its answer or its timeout
 * task (GroupNewFeatureHandler$N) takes it out; results without a listener of their own go to the
 * group event listener.
 */
public final class GroupNewFeatureHandler {

    /** A request waiting for its answer: the request sent and the listener its answer goes to. */
    static final class PendingRequest {
        Object request;
        Object callback;
    }

    final Map<Integer, PendingRequest> pendingRequests = new HashMap<>();
    final IGroupEventListener listener;

    public GroupNewFeatureHandler(IGroupEventListener listener) {
        this.listener = listener;
    }
}
