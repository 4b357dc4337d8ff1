/*
 * Timeout for leaving a random room. It removes the pending request for reqId; when the request's
 * listener is a ResultListener, it logs an error and calls onFailure(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$35 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$35(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                if (req.listener instanceof ResultListener) {
                    Logger.error(ChatRoomHandler.TAG, "randomroom leaveRandomRoom req timeout reqId:" + this.reqId);
                    try {
                        ((ResultListener) req.listener).onFailure(13);
                        // Reached only if onFailure returns. Any exception it throws is caught and
                        // printed, and the listener stays set.
                        req.listener = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
