/*
 * Timeout task for a mic-status subscription on roomId. Unlike the other tasks, it looks in the
 * owner's pendingSubscribes map, which is keyed by room id rather than by seqId. It removes the
 * entry and reports byte -1 through onByteChanged only when roomCallback is set and the stored
 * RoomKeyReq still carries this task's seqId.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomKeyReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$23 implements Runnable {
    final ChatRoomHandler owner;
    final long roomId;
    final int seqId;

    public ChatRoomHandler$23(ChatRoomHandler owner, long roomId, int seqId) {
        this.owner = owner;
        this.roomId = roomId;
        this.seqId = seqId;
    }

    @Override
    public final void run() {
        RoomKeyReq req;
        synchronized (this.owner.pendingSubscribes) {
            // The entry is removed, and the failure reported, only if it carries this task's seqId.
            req = NetworkUtil.cast(this.owner.pendingSubscribes.get(Long.valueOf(this.roomId)), RoomKeyReq.class);
            // With two subscriptions to room R made under seqIds 5 and then 6, the timer for 5
            // finds seqId 6 stored, sets req to null and leaves the newer entry in place for its
            // own timer.
            if (req != null && req.seqId == this.seqId) {
                this.owner.pendingSubscribes.remove(Long.valueOf(this.roomId));
            } else {
                req = null;
            }
        }
        if (req != null && req.seqId == this.seqId && this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "subscribeMicStatus timeout roomId=" + this.roomId);
            try {
                // Only the room id and the -1 status reach the receiver; seqId is not passed on.
                this.owner.roomCallback.onByteChanged(this.roomId, (byte) -1);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "onSubscribeMicStatusRes callback throws exception", e);
            }
        }
    }
}
