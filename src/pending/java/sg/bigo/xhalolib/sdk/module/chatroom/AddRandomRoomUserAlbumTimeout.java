package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending album upload with code 13 when no reply removed its entry first.
 */
class AddRandomRoomUserAlbumTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    AddRandomRoomUserAlbumTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // Only the removal is locked; the listener is then called outside the lock.
            prPair = owner.pendingCallbacks.remove(reqId );
        }
        if (prPair != null && (prPair.callback instanceof IntResultListener)) {
            Logger.error(ChatRoomManager3.LOG_TAG,
                    "randomroom  addRandomRoomUserAlbum timeout seqId:" + (reqId & 0xffffffffL) );
            try {
                ((IntResultListener) prPair.callback).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
