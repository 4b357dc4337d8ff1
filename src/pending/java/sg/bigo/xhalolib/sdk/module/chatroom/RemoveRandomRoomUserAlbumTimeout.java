package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending album removal with code 13 unless its reply already took the entry.
 */
class RemoveRandomRoomUserAlbumTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    RemoveRandomRoomUserAlbumTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // The lock covers only the removal, so the listener runs without holding
            // pendingCallbacks.
            prPair = owner.pendingCallbacks.remove(reqId );
        }
        if (prPair != null && (prPair.callback instanceof ResultListener)) {
            Logger.error(ChatRoomManager3.LOG_TAG,
                    "randomroom  removeRandomRoomUserAlbum timeout seqId:" + (reqId & 0xffffffffL) );
            try {
                ((ResultListener) prPair.callback).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
