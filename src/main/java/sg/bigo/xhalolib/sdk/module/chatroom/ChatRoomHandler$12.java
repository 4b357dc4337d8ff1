/*
 * Timeout task for a mic-status pull on roomId. It removes the RoomUidLongRequest stored under
 * seqId from pendingRequests while holding that map's lock. If the request was still pending and
 * roomCallback exists, it reports byte -1 with a null map; an already-removed entry ends the task
 * silently.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUidLongRequest;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$12 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    final long roomId;

    public ChatRoomHandler$12(ChatRoomHandler owner, int seqId, long roomId) {
        this.owner = owner;
        this.seqId = seqId;
        this.roomId = roomId;
    }

    @Override
    public final void run() {
        RoomUidLongRequest req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), RoomUidLongRequest.class);
        }
        // A null here means the entry was gone when the timer fired, so no failure is reported.
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "pullChatRoomMicStatus timeout roomId=" + this.roomId);
            try {
                // The map is null because no status arrived; receivers must handle a null map
                // alongside -1.
                this.owner.roomCallback.onMapUpdated(this.roomId, (byte) -1, (Map) null);
            } catch (RemoteException e) {
                Logger.warn(ChatRoomHandler.TAG, "onChatRoomMicStatus callback throws exception");
            }
        }
    }
}
