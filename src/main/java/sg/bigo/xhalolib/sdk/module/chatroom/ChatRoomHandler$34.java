/*
 * Timeout for a subscription entry held in pendingSubscribes under roomId. It acts only if the
 * stored entry's mSeqId still equals the seqId this task was built with. On a match, it removes
 * the entry and calls roomCallback.onByteExpired with -1.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomIdOpRequest;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$34 implements Runnable {
    final ChatRoomHandler outer;
    final long roomId;
    final int seqId;

    public ChatRoomHandler$34(ChatRoomHandler handler, long j, int i) {
        this.outer = handler;
        this.roomId = j;
        this.seqId = i;
    }

    @Override
    public final void run() {
        RoomIdOpRequest pending;
        synchronized (this.outer.pendingSubscribes) {
            // The lock covers only the removal; the callback below runs without it. Only the
            // entry of this task's seqId is removed.
            pending = NetworkUtil.cast(this.outer.pendingSubscribes.get(Long.valueOf(this.roomId)), RoomIdOpRequest.class);
            // An entry stored for this roomId with a different mSeqId is left in the map, and no
            // callback is made.
            if (pending != null && pending.mSeqId == this.seqId) {
                this.outer.pendingSubscribes.remove(Long.valueOf(this.roomId));
            }
        }
        // The seqId match is checked again on the local pending value, outside the lock. The -1
        // notice is sent only when roomCallback is non-null.
        if (pending != null && pending.mSeqId == this.seqId && this.outer.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "cancelSubscribeMicStatus timeout roomId=" + this.roomId);
            try {
                this.outer.roomCallback.onByteExpired(this.roomId, (byte) -1);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "onCancelSubscribeMicStatusRes callback throws exception", e);
            }
        }
    }
}
