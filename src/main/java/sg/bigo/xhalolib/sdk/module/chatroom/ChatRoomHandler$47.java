/*
 * Timeout for a room status query. It removes the pending request for reqId under the lock, then
 * calls onResult(13) outside the lock when the listener is an IGetRoomStatusListener.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$47 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$47(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
        }
        if (req != null) {
            if (req.listener instanceof IGetRoomStatusListener) {
                // The seqId in the log is reqId masked to its unsigned value. A RemoteException
                // from the callback is only printed.
                Logger.info(ChatRoomHandler.TAG, " GetRoomStatus timeout seqId:" + (((long) this.reqId) & 4294967295L));
                try {
                    ((IGetRoomStatusListener) req.listener).onResult(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
