/*
 * Timeout for pulling recommended random room topics. It removes the pending request keyed by the
 * seq field of the request object it holds; when that request's listener is an
 * IPullRdRoomTopicListener, it calls onResult(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.RandomRoomIntShortReq;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$39 implements Runnable {
    final ChatRoomHandler outer;
    final RandomRoomIntShortReq req;
    final int reqId;

    public ChatRoomHandler$39(ChatRoomHandler handler, RandomRoomIntShortReq randomRoomIntShortReq, int i) {
        this.outer = handler;
        this.req = randomRoomIntShortReq;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            // The lookup key is this.req.seq. The reqId field is used only in the log text below.
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.req.seq));
            if (req != null) {
                // Requests with other listener types are removed without a callback.
                if (req.listener instanceof IPullRdRoomTopicListener) {
                    Logger.error(ChatRoomHandler.TAG, "randomroom pullRandomRoomRecmTopic req timeout reqId:" + this.reqId);
                    try {
                        ((IPullRdRoomTopicListener) req.listener).onResult(13);
                        req.listener = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
