/*
 * Removes the pending request for reqId from requestCallbacks as a timeout. If the request was
 * present, it logs an error and reports code 13 with a null list through
 * roomCallback.onListRemoved.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import java.util.List;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$30 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$30(ChatRoomHandler handler, int i) {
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
                    req.data = null;
                    req.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
