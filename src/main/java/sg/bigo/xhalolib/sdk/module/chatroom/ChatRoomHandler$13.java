/*
 * Timeout task for a room search by key. It removes the RoomTextMsg entry for seqId from
 * pendingRequests under the map's lock. If the search was still pending and roomCallback is set,
 * it logs the key and reports byte -1 with a null list.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomTextMsg;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$13 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    final String key;

    public ChatRoomHandler$13(ChatRoomHandler owner, int seqId, String key) {
        this.owner = owner;
        this.seqId = seqId;
        this.key = key;
    }

    @Override
    public final void run() {
        RoomTextMsg req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), RoomTextMsg.class);
        }
        // The check is needed because an already-removed entry yields null.
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "searchRoom timeout key=" + this.key);
            try {
                // onRoomListUpdate carries neither key nor seqId, so this call alone does not tell
                // the receiver which search failed.
                this.owner.roomCallback.onRoomListUpdate((byte) -1, (List) null);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "onSearchRoomResult callback throws exception", e);
            }
        }
    }
}
