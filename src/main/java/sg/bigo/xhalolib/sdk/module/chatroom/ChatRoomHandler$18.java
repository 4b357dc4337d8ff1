/*
 * Timeout task for a customer-service room login. It removes the RoomNameReq for seqId from
 * pendingRequests under that map's lock. When the request was still pending and roomCallback
 * exists, it logs flag and inviteTimestamp and reports failure through onTripleRemoved.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomNameReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$18 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    /**
     * flag and inviteTimestamp are only written to the log; neither reaches the callback.
     */
    final byte flag;
    final int inviteTimestamp;

    public ChatRoomHandler$18(ChatRoomHandler owner, int seqId, byte flag, int inviteTimestamp) {
        this.owner = owner;
        this.seqId = seqId;
        this.flag = flag;
        this.inviteTimestamp = inviteTimestamp;
    }

    @Override
    public final void run() {
        RoomNameReq req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), RoomNameReq.class);
        }
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "loginCustomerServiceRoom timeout flag=" + this.flag + ", inviteTimestamp=" + this.inviteTimestamp);
            try {
                // No room is known when the login times out, so the room id is 0L and every
                // numeric field but the -1 status is 0.
                this.owner.roomCallback.onTripleRemoved(0L, (byte) -1, 0, 0, 0);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "TODO callback throws exception", e);
            }
        }
    }
}
