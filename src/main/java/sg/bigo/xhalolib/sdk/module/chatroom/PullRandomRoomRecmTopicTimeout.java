/*
 * Runnable fired when a pull of recommended random-room topics times out: it removes the
 * requestCallbacks entry keyed by the stored request's seqId and fails a RandomRoomRecmCallback
 * with onResult(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomRequest;
import sg.bigo.xhalolib.sdk.util.Logger;

class PullRandomRoomRecmTopicTimeout implements Runnable {

    final ChatRoomHandler owner;
    final RandomRoomRequest request;
    final int reqId;

    PullRandomRoomRecmTopicTimeout(ChatRoomHandler owner, RandomRoomRequest request, int reqId) {
        this.owner = owner;
        this.request = request;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            // The key comes from request.seqId, while reqId appears only in the log message below.
            prPair = owner.requestCallbacks.remove(request.seqId);
            if (prPair != null && (prPair.listener instanceof RandomRoomRecmCallback)) {
                Logger.debug(ChatRoomHandler.TAG, "randomroom pullRandomRoomRecmTopic req timeout reqId:" + (reqId));
                try {
                    ((RandomRoomRecmCallback) prPair.listener)
                            .onResult(13);
                    prPair.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
