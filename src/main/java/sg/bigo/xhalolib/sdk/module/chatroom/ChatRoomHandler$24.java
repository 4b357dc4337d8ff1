/*
 * Timeout task for a ban-posting operation on a user. It removes the RoomStateMsg for seqId from
 * pendingRequests under the map's lock. When it was still pending and roomCallback is set, it logs
 * uid and roomId and reports onIntTripleUpdated with uid, -1 and op.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomStateMsg;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$24 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    final int uid;
    final long roomId;
    /**
     * Sent back in the failure report so the receiver knows which operation failed.
     */
    final short op;

    public ChatRoomHandler$24(ChatRoomHandler owner, int seqId, int uid, long roomId, short op) {
        this.owner = owner;
        this.seqId = seqId;
        this.uid = uid;
        this.roomId = roomId;
        this.op = op;
    }

    @Override
    public final void run() {
        RoomStateMsg req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), RoomStateMsg.class);
        }
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "banUserPostOper timeout uid=" + this.uid + " roomId=" + this.roomId);
            try {
                // roomId is not passed here; the receiver sees only uid, the -1 status and op.
                this.owner.roomCallback.onIntTripleUpdated(this.uid, -1, this.op);
            } catch (RemoteException e) {
                Logger.warn(ChatRoomHandler.TAG, "banUserPostOper callback throws exception");
            }
        }
    }
}
