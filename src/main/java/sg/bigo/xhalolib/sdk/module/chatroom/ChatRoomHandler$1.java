/*
 * Runs as a delayed timeout check for a seat or mic operation request. Under the lock of the
 * owner's shared pendingRequests map, it takes out the entry stored under seqId. If that entry was
 * still there and roomCallback is set, it logs the room, seat and op and reports status -1. When
 * no entry remains, the task does nothing, so a request that is already settled gets no timeout
 * report.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomVersionedReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$1 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    final long roomId;
    final short seatNum;
    final short op;

    public ChatRoomHandler$1(ChatRoomHandler owner, int seqId, long roomId, short seatNum, short op) {
        this.owner = owner;
        this.seqId = seqId;
        this.roomId = roomId;
        this.seatNum = seatNum;
        this.op = op;
    }

    @Override
    public final void run() {
        RoomVersionedReq req;
        // Removing under the map's own lock means only one of this task and any other code
        // removing the same seqId under that lock receives the entry.
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), RoomVersionedReq.class);
        }
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "userMicOperate timeout roomId=" + this.roomId + ", seatNum=" + this.seatNum + ", op=" + this.op);
            try {
                // The room id is read from the removed request rather than the captured roomId;
                // byte -1 marks the timeout, and the last argument is always 0.
                this.owner.roomCallback.onTripleUpdated(req.roomId, (byte) -1, this.seatNum, this.op, 0);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "onUserMicOperateRes callback throws exception", e);
            }
        }
    }
}
