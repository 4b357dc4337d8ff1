/*
 * Timeout task for a topic lookup on gid. It removes the GetGroupExtension entry for seqId from
 * pendingRequests under the map's lock. When the entry was still pending and roomCallback is set,
 * it reports -1 together with a null string.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.GetGroupExtension;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$11 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    final long gid;

    public ChatRoomHandler$11(ChatRoomHandler owner, int seqId, long gid) {
        this.owner = owner;
        this.seqId = seqId;
        this.gid = gid;
    }

    @Override
    public final void run() {
        GetGroupExtension req;
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), GetGroupExtension.class);
        }
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "getChatRoomTopic timeout gid=" + this.gid);
            try {
                // No topic arrived, so null goes with status -1; a receiver must accept a null
                // string on this path.
                this.owner.roomCallback.onStringUpdated(this.gid, -1, (String) null);
            } catch (RemoteException e) {
                // Only the message is logged here, not the exception object.
                Logger.warn(ChatRoomHandler.TAG, "onGetChatRoomTopicRes callback throws exception");
            }
        }
    }
}
