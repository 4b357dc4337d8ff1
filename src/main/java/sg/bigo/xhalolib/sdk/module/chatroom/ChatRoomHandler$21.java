/*
 * Timeout task for a crown-value lookup on roomId. It removes the GetRoomCrownValueReq2 entry for
 * seqId from pendingRequests under the map's lock. When the lookup was still pending and
 * roomCallback is set, it reports through onDualStringUpdated with the room id, 0, null, -1 and
 * null.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.GetRoomCrownValueReq2;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$21 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    final long roomId;

    public ChatRoomHandler$21(ChatRoomHandler owner, int seqId, long roomId) {
        this.owner = owner;
        this.seqId = seqId;
        this.roomId = roomId;
    }

    @Override
    public final void run() {
        GetRoomCrownValueReq2 req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), GetRoomCrownValueReq2.class);
        }
        // The callback is made only if this task removed the entry itself.
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "getRoomCrownValue timeout roomId=" + this.roomId);
            try {
                // Both string arguments are null and the -1 marks the failure; receivers must
                // accept nulls here.
                this.owner.roomCallback.onDualStringUpdated(this.roomId, 0, null, -1, null);
            } catch (RemoteException e) {
                Logger.warn(ChatRoomHandler.TAG, "onGetRoomCrownValueRes callback throws exception");
            }
        }
    }
}
