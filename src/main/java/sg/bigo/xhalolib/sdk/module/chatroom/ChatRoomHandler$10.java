/*
 * Timeout task for a topic update on group gid. It removes the UpdateGroupExtension entry for
 * seqId from the owner's pendingRequests under that map's lock. If an entry was still pending and
 * roomCallback exists, it logs gid and topic and reports code -1 for gid; otherwise it returns
 * without effect.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.UpdateGroupExtension;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$10 implements Runnable {
    final ChatRoomHandler owner;
    final int seqId;
    final long gid;
    final String topic;

    public ChatRoomHandler$10(ChatRoomHandler owner, int seqId, long gid, String topic) {
        this.owner = owner;
        this.seqId = seqId;
        this.gid = gid;
        this.topic = topic;
    }

    @Override
    public final void run() {
        UpdateGroupExtension req;
        // Only the removal is inside the lock; the remote callback runs after the lock is
        // released, so it does not block other users of pendingRequests.
        synchronized (this.owner.pendingRequests) {
            req = NetworkUtil.cast(this.owner.pendingRequests.remove(Integer.valueOf(this.seqId)), UpdateGroupExtension.class);
        }
        if (req == null) {
            return;
        }
        if (this.owner.roomCallback != null) {
            Logger.warn(ChatRoomHandler.TAG, "updateChatRoomTopic timeout gid=" + this.gid + ", topic=" + this.topic);
            try {
                // A RemoteException from the callback is logged and swallowed, so the task ends
                // normally either way.
                this.owner.roomCallback.onLongIntFlagged(this.gid, -1);
            } catch (RemoteException e) {
                Logger.error(ChatRoomHandler.TAG, "onUpdateGroupExtensionRes callback throws exception", e);
            }
        }
    }
}
