/*
 * Timeout for fetching a random room user album. It removes the pending request for reqId under
 * the lock, then calls onResult(13) outside the lock when the listener is an
 * IGetRdUserAlbumListener.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$42 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;

    public ChatRoomHandler$42(ChatRoomHandler handler, int i) {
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
            if (req.listener instanceof IGetRdUserAlbumListener) {
                // The logged seqId is reqId read as unsigned 32-bit, so a negative reqId prints as
                // a value above 2147483647.
                Logger.info(ChatRoomHandler.TAG, "randomroom  getRandomRoomUserAlbum timeout seqId:" + (((long) this.reqId) & 4294967295L));
                try {
                    ((IGetRdUserAlbumListener) req.listener).onResult(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
