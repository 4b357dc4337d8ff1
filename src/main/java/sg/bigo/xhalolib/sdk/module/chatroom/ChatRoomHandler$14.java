/*
 * Timeout task for a kick-users request in roomId. It removes the RoomUserListReq for seqId from
 * pendingRequests under the map's lock. When the request was still pending and roomCallback
 * exists, it logs the room and the count of uids. It then reports -1 with the uid list held by the
 * removed request.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUserListReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$14 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    /**
     * Used only for its size in the log line; the failure report takes its uids from the stored
     * request.
     */
    final List kickUids;
    final long roomId;

    public ChatRoomHandler$14(ChatRoomHandler owner, int seqId, long roomId, List list) {
        this.owner = owner;
        this.seqId = seqId;
        this.roomId = roomId;
        this.kickUids = list;
    }

    @Override
    public final void run() {
        RoomUserListReq req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), RoomUserListReq.class);
        }
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            // kickUids.size() requires the list given to the constructor to be non-null; with null
            // this line throws before the callback is made.
            Logger.warn(ChatRoomHandler.TAG, "kickUser timeout roomId=" + this.roomId + ", kickUids.size=" + this.kickUids.size());
            try {
                // NetworkUtil.toIntArray turns req.userIds into the int[] the callback expects, so
                // the receiver sees the uids recorded with the request.
                this.owner.roomCallback.onIntArrayUpdated(this.roomId, (byte) -1, NetworkUtil.toIntArray(req.userIds));
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "onChatRoomKickUser callback throws exception", e);
            }
        }
    }
}
