/*
 * Timeout task for pulling a user's ban info. It removes the RoomSeqReq for seqId from
 * pendingRequests under that map's lock. If it was still pending and roomCallback exists, it logs
 * uid and roomId and reports onCodeUpdated(uid, -1, -1).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomSeqReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$22 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    final int uid;
    /**
     * roomId appears only in the log; the callback identifies the request by uid alone.
     */
    final long roomId;

    public ChatRoomHandler$22(ChatRoomHandler owner, int seqId, int uid, long roomId) {
        this.owner = owner;
        this.seqId = seqId;
        this.uid = uid;
        this.roomId = roomId;
    }

    @Override
    public final void run() {
        RoomSeqReq req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), RoomSeqReq.class);
        }
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "pullUserBanInfo timeout uid=" + this.uid + " roomId=" + this.roomId);
            try {
                // Both trailing values are -1 on timeout.
                this.owner.roomCallback.onCodeUpdated(this.uid, -1, -1);
            } catch (RemoteException e) {
                Logger.warn(ChatRoomHandler.TAG, "pullUserBanInfo callback throws exception");
            }
        }
    }
}
