/*
 * Timeout for updating a random room user album. It removes the pending request for reqId under
 * the requestCallbacks lock, then calls onFailure(13) outside the lock when the listener is a
 * ResultListener.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$46 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$46(ChatRoomHandler handler, int i) {
        this.outer = handler;
        this.reqId = i;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest req;
        synchronized (this.outer.requestCallbacks) {
            req = this.outer.requestCallbacks.remove(Integer.valueOf(this.reqId));
        }
        // A missing entry or another listener type ends the task without a callback. The listener
        // reference is left in the removed request.
        if (req != null) {
            if (req.listener instanceof ResultListener) {
                Logger.info(ChatRoomHandler.TAG, "randomroom  updateRandomRoomUserAlbum timeout seqId:" + (((long) this.reqId) & 4294967295L));
                try {
                    ((ResultListener) req.listener).onFailure(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
