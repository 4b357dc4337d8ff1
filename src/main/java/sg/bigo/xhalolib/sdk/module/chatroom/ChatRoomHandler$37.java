/*
 * Timeout for kicking a random room user. It removes the pending request for reqId; when the
 * request's listener is a ResultListener, it logs an error and calls onFailure(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$37 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$37(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            // Both the removal and the callback happen while the requestCallbacks lock is held. If
            // the entry is already gone, the task does nothing.
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                if (req.listener instanceof ResultListener) {
                    Logger.error(ChatRoomHandler.TAG, "randomroom kickRandomRoomUser req timeout reqId:" + this.reqId);
                    try {
                        ((ResultListener) req.listener).onFailure(13);
                        req.listener = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
