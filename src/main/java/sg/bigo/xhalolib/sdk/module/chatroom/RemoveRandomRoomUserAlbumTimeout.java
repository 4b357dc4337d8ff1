/*
 * Runnable fired when a remove-album request for a random room times out: it takes the entry for
 * reqId out of requestCallbacks and fails a ResultListener with onFailure(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class RemoveRandomRoomUserAlbumTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    RemoveRandomRoomUserAlbumTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId );
        }
        // Checked outside the lock; only RemoteException from the callback is caught below, and
        // the listener field is left as is.
        if (prPair != null && (prPair.listener instanceof ResultListener)) {
            Logger.error(ChatRoomHandler.TAG,
                    "randomroom  removeRandomRoomUserAlbum timeout seqId:" + (reqId & 0xffffffffL) );
            try {
                ((ResultListener) prPair.listener).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
