/*
 * Timeout task for a recall-time query. It removes the PendingRequest for seqId from the owner's
 * requestCallbacks map under that map's lock and calls onError(-1) on its listener. The listener
 * is only called when it is non-null and an IntResultListener.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class ChatRoomHandler$19 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;

    public ChatRoomHandler$19(ChatRoomHandler owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        ChatRoomHandler.PendingRequest pending;
        // requestCallbacks holds listener-bearing PendingRequest objects, not raw protocol
        // requests as pendingRequests does.
        synchronized (this.owner.requestCallbacks) {
            pending = this.owner.requestCallbacks.remove(Integer.valueOf(this.seqId));
        }
        if (pending == null) {
            return;
        }
        // A removed entry with no listener is dropped without any report.
        if (pending.listener == null) {
            return;
        }
        // A listener of any other type is dropped silently; the entry has still been removed.
        if (pending.listener instanceof IntResultListener) {
            IntResultListener listener = (IntResultListener) pending.listener;
            Logger.warn(ChatRoomHandler.TAG, "getRoomRecallTimeReq timeout.");
            try {
                listener.onError(-1);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "getRoomRecallTimeReq throws exception", e);
            }
        }
    }
}
