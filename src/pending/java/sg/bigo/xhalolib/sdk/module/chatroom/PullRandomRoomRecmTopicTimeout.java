package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomRequest;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending topic-recommendation pull with code 13 when no reply has claimed it.
 */
class PullRandomRoomRecmTopicTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final RandomRoomRequest request;
    final int reqId;

    PullRandomRoomRecmTopicTimeout(ChatRoomManager3 owner, RandomRoomRequest request, int reqId) {
        this.owner = owner;
        this.request = request;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // The entry is looked up by request.seqId; reqId appears only in the log line.
            prPair = owner.pendingCallbacks.remove(request.seqId);
            if (prPair != null && (prPair.callback instanceof RandomRoomRecmCallback)) {
                Logger.debug(ChatRoomManager3.LOG_TAG, "randomroom pullRandomRoomRecmTopic req timeout reqId:" + (reqId));
                try {
                    ((RandomRoomRecmCallback) prPair.callback)
                            .onResult(13);
                    prPair.callback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
