/*
 * Timeout for renaming a random room. It removes the pending request for reqId from
 * requestCallbacks; if the request's listener is a ResultListener, it logs an error and fails that
 * listener with code 13.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$36 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$36(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                // An entry with another listener type, or with a null listener, is dropped without
                // any callback.
                if (req.listener instanceof ResultListener) {
                    Logger.error(ChatRoomHandler.TAG, "randomroom updateRandomRoomName req timeout reqId:" + this.reqId);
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
