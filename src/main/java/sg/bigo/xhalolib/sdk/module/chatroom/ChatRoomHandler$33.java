/*
 * Timeout for a random room user info request. It removes the pending request for reqId; when the
 * request's listener is an IGetRdRoomUInfoListener, it logs an error and calls onResult(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$33 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$33(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            // The callback runs inside this synchronized block, so the requestCallbacks lock stays
            // held until onResult returns or throws.
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                if (req.listener instanceof IGetRdRoomUInfoListener) {
                    Logger.error(ChatRoomHandler.TAG, "randomroom getRandomRoomUserInfo req timeout reqId:" + this.reqId);
                    try {
                        ((IGetRdRoomUInfoListener) req.listener).onResult(13);
                        req.listener = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
