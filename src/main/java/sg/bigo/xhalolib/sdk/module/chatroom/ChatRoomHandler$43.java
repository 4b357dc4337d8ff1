/*
 * Timeout for adding a random room user album. It removes the pending request for reqId while
 * holding the requestCallbacks lock. After releasing the lock, it calls onError(13) if the
 * listener is an IntResultListener.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$43 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$43(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
        }
        // Nothing is called when the entry is gone or its listener has another type. A
        // RemoteException from onError is only printed.
        if (req != null) {
            if (req.listener instanceof IntResultListener) {
                Logger.info(ChatRoomHandler.TAG, "randomroom  addRandomRoomUserAlbum timeout seqId:" + (((long) this.reqId) & 4294967295L));
                try {
                    ((IntResultListener) req.listener).onError(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
