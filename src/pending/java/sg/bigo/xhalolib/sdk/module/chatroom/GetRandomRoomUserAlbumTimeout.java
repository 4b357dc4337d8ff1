package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending album query with code 13 unless a reply has already taken the entry.
 */
class GetRandomRoomUserAlbumTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    GetRandomRoomUserAlbumTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // The lock covers only the removal; the listener runs outside it, so a slow listener
            // cannot hold up other requests.
            prPair = owner.pendingCallbacks.remove(reqId );
        }
        if (prPair != null && (prPair.callback instanceof GetRdUserAlbumListener)) {
            Logger.error(ChatRoomManager3.LOG_TAG,
                    "randomroom  getRandomRoomUserAlbum timeout seqId:" + (reqId & 0xffffffffL) );
            try {
                ((GetRdUserAlbumListener) prPair.callback).onResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
