package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fails a pending active-data send with code 13 if no reply has removed its entry.
 */
class SendRandomRoomActiveDataTimeout implements Runnable {

    final ChatRoomManager3 owner;
    final int reqId;

    SendRandomRoomActiveDataTimeout(ChatRoomManager3 owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomManager3.PendingRequest prPair = null;
        synchronized (owner.pendingCallbacks) {
            // Only the removal holds the lock; the listener is called afterwards, so it never runs
            // while pendingCallbacks is locked.
            prPair = owner.pendingCallbacks.remove(reqId );
        }
        if (prPair != null && (prPair.callback instanceof IntResultListener)) {
            Logger.error(ChatRoomManager3.LOG_TAG,
                    "randomroom  sendRandomRoomActiveData timeout seqId:" + (reqId & 0xffffffffL) );
            try {
                ((IntResultListener) prPair.callback).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
