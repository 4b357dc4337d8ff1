/*
 * Runnable fired when a random-room user-album request times out: it removes the entry for reqId
 * from requestCallbacks and fails a GetRdUserAlbumListener with onResult(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class GetRandomRoomUserAlbumTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    GetRandomRoomUserAlbumTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId );
        }
        // Checked after the lock is released; a missing entry means it was already removed, so
        // nothing is reported.
        if (prPair != null && (prPair.listener instanceof GetRdUserAlbumListener)) {
            Logger.error(ChatRoomHandler.TAG,
                    "randomroom  getRandomRoomUserAlbum timeout seqId:" + (reqId & 0xffffffffL) );
            try {
                ((GetRdUserAlbumListener) prPair.listener).onResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
