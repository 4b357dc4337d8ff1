/*
 * Runnable run when an add-album request for a random room times out: it takes the entry for reqId
 * out of the owner's shared requestCallbacks map and fails an IntResultListener with code 13.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class AddRandomRoomUserAlbumTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    AddRandomRoomUserAlbumTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            // The lock covers only the removal, so the listener below is called without holding
            // requestCallbacks.
            prPair = owner.requestCallbacks.remove(reqId );
        }
        if (prPair != null && (prPair.listener instanceof IntResultListener)) {
            Logger.error(ChatRoomHandler.TAG,
                    "randomroom  addRandomRoomUserAlbum timeout seqId:" + (reqId & 0xffffffffL) );
            try {
                ((IntResultListener) prPair.listener).onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
