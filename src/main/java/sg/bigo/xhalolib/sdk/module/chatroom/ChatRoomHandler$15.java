/*
 * Timeout task for a room-list subscription. Unlike the seqId-keyed tasks, it removes the entry
 * stored under the fixed key 262281 in pendingRoomListRequests, so that map holds at most one such
 * subscription at a time. If that entry was still there and roomCallback is set, it reports -1
 * through onGroupDismissed.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomIdReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$15 implements Runnable {
    final ChatRoomHandler owner;

    public ChatRoomHandler$15(ChatRoomHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        RoomIdReq req;
        // This lock is on pendingRoomListRequests, not pendingRequests.
        synchronized (this.owner.pendingRoomListRequests) {
            req = NetworkUtil.cast(this.owner.pendingRoomListRequests.remove(Integer.valueOf(262281)), RoomIdReq.class);
        }
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            // The number in the log is read from the removed request's uid field.
            Logger.warn(ChatRoomHandler.TAG, "subscribeRoomList timeout seqId=" + req.uid);
            try {
                this.owner.roomCallback.onGroupDismissed(-1);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "onSubscribeRoomList callback throws exception", e);
            }
        }
    }
}
