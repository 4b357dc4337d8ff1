/*
 * Timeout task for pulling special rooms of one roomType. It removes the RoomQueryReq for seqId
 * from pendingRequests under the map's lock. If the request was still pending and roomCallback is
 * set, it logs roomType and seqId and reports byte -1, the roomType and a null list.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomQueryReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$17 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    /**
     * Passed back in the failure report so the receiver can tell which room type's pull failed.
     */
    final byte roomType;

    public ChatRoomHandler$17(ChatRoomHandler owner, int seqId, byte roomType) {
        this.owner = owner;
        this.seqId = seqId;
        this.roomType = roomType;
    }

    @Override
    public final void run() {
        RoomQueryReq req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), RoomQueryReq.class);
        }
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "pullSpecialRooms timeout roomType=" + this.roomType + ", seqId=" + this.seqId);
            try {
                // The list is null since no rooms arrived; only roomType identifies the request to
                // the receiver.
                this.owner.roomCallback.onByteListUpdate((byte) -1, this.roomType, (List) null);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "TODO callback throws exception", e);
            }
        }
    }
}
