/*
 * Removes the pending request for reqId as a timeout. If it was present, it reports code 13 to
 * roomCallback.onListRemoved, and then to the request's own listener when that listener is an
 * IntResultListener.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import java.util.List;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$31 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$31(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                Logger.error(ChatRoomHandler.TAG, "updateChatRoomAdmins req timeout");
                try {
                    this.outer.roomCallback.onListRemoved(13, 0L, 0, (List) null);
                    // The instanceof test is already false for null. The listener is told only
                    // after roomCallback returns without throwing.
                    if (!(req.listener == null || !(req.listener instanceof IntResultListener))) {
                        ((IntResultListener) req.listener).onError(13);
                    }
                    req.data = null;
                    req.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
