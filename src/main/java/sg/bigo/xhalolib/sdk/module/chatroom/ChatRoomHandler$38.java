/*
 * Timeout for a random room owner lookup. It removes the pending request for reqId; when the
 * request's listener is an IntResultListener, it logs an error and calls onError(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$38 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$38(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                if (req.listener instanceof IntResultListener) {
                    Logger.error(ChatRoomHandler.TAG, "randomroom getRandomRoomOwner req timeout reqId:" + this.reqId);
                    try {
                        ((IntResultListener) req.listener).onError(13);
                        // The listener is cleared only after onError returns. An exception from
                        // onError is caught and printed, and the listener stays set.
                        req.listener = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
