/*
 * Timeout task for a request stored as a RoomPayloadPush under seqId in pendingRequests. It
 * removes that entry under the map's lock. If the entry was still pending and roomCallback exists,
 * it logs roomId and calls onDualStringUpdated with roomId, 0, null, -1 and null.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomPayloadPush;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$25 implements Runnable {
    final long roomId;
    final int seqId;
    final ChatRoomHandler owner;

    public ChatRoomHandler$25(ChatRoomHandler owner, int seqId, long roomId) {
        this.owner = owner;
        this.seqId = seqId;
        this.roomId = roomId;
    }

    @Override
    public final void run() {
        RoomPayloadPush req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), RoomPayloadPush.class);
        }
        // A missing entry, meaning the request was already settled, ends the task without a
        // report.
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "getRoomCrownValue timeout roomId=" + this.roomId);
            try {
                // Both string arguments are null and -1 marks the failure.
                this.owner.roomCallback.onDualStringUpdated(this.roomId, 0, null, -1, null);
            } catch (RemoteException e) {
                Logger.warn(ChatRoomHandler.TAG, "onGetRoomCrownValueRes callback throws exception");
            }
        }
    }
}
