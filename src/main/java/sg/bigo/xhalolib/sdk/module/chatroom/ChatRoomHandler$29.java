/*
 * Removes the pending request for reqId from the handler's requestCallbacks as a timeout. If the
 * request was present, it reports code 13 with a null list through roomCallback.onListUpdated.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.List;

public final class ChatRoomHandler$29 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$29(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            // When there is no entry for reqId, remove returns null and the task does nothing.
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
            if (req != null) {
                try {
                    this.outer.roomCallback.onListUpdated(13, 0L, 0, (List) null);
                    req.listener = null;
                    req.data = null;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
