/*
 * Runnable fired when sending random-room active data times out: it removes the entry for reqId
 * from requestCallbacks and fails an IntResultListener with onError(13).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class SendRandomRoomActiveDataTimeout implements Runnable {

    final ChatRoomHandler owner;
    final int reqId;

    SendRandomRoomActiveDataTimeout(ChatRoomHandler owner, int reqId) {
        this.owner = owner;
        this.reqId = reqId;
    }

    @Override
    public void run() {
        ChatRoomHandler.PendingRequest prPair = null;
        synchronized (owner.requestCallbacks) {
            prPair = owner.requestCallbacks.remove(reqId );
        }
        if (prPair != null && (prPair.listener instanceof IntResultListener)) {
            Logger.error(ChatRoomHandler.TAG,
                    "randomroom  sendRandomRoomActiveData timeout seqId:" + (reqId & 0xffffffffL) );
            try {
                ((IntResultListener) prPair.listener).onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
