/*
 * Timeout task for cancelling a room-list subscription. Under the lock of pendingRoomListRequests,
 * it removes the entry under the fixed key 262793, a separate slot from the subscribe entry. If
 * the entry was still pending and roomCallback exists, it logs the request's seqId and reports -1
 * through onGroupRevoked.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUidRequest;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$16 implements Runnable {
    final ChatRoomHandler owner;

    public ChatRoomHandler$16(ChatRoomHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        RoomUidRequest req;
        synchronized (this.owner.pendingRoomListRequests) {
            req = NetworkUtil.cast(this.owner.pendingRoomListRequests.remove(Integer.valueOf(262793)), RoomUidRequest.class);
        }
        // A null result means the cancel was already settled and no failure is reported.
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "cancelSubscribeRoomList timeout seqId=" + req.seqId);
            try {
                this.owner.roomCallback.onGroupRevoked(-1);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "onCancelSubscribeRoomList callback throws exception", e);
            }
        }
    }
}
