/*
 * Timeout for creating a chat room. It removes the pending entry for reqId from pendingRequests,
 * cast to RoomTextReq. If one was found, it reports failure through roomCallback.onByteIntUpdate
 * with the arguments 0, -1 and 0, then reports a stat event.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomTextReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$45 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;
    final String roomName;

    public ChatRoomHandler$45(ChatRoomHandler handler, int i, String str) {
        this.outer = handler;
        this.reqId = i;
        this.roomName = str;
    }

    @Override
    public final void run() {
        RoomTextReq pending;
        synchronized (this.outer.pendingRequests) {
            pending = NetworkUtil.cast(this.outer.pendingRequests.remove(Integer.valueOf(this.reqId)), RoomTextReq.class);
        }
        if (pending != null) {
            if (this.outer.roomCallback != null) {
                Logger.warn(ChatRoomHandler.TAG, "createChatRoom timeout roomName=" + this.roomName);
                try {
                    this.outer.roomCallback.onByteIntUpdate(0L, (byte) -1, 0);
                } catch (RemoteException e) {
                    Logger.error(ChatRoomHandler.TAG, "onCreateChatRoom callback throws exception", e);
                }
            }
            // The stat event is sent whenever a pending request was found, even when roomCallback
            // is null or the callback threw.
            StatEvent event = new StatEvent(9, 1, 256393);
            // reqId is written as an unsigned 32-bit number; for example, -1 becomes 4294967295.
            event.put("seqId", String.valueOf(((long) this.reqId) & 4294967295L));
            this.outer.statReporter.report(event);
        }
    }
}
