/*
 * Timeout for logging into a room. It removes the pending entry for reqId from pendingRequests,
 * cast to RoomInfoReq. If one was found, it reports failure through roomCallback.onSettingsChanged
 * with a first byte of -1 and fixed other arguments, then reports a stat event.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class ChatRoomHandler$48 implements Runnable {
    final ChatRoomHandler outer;
    final int reqId;
    final long roomId;

    public ChatRoomHandler$48(ChatRoomHandler handler, int i, long j) {
        this.outer = handler;
        this.reqId = i;
        this.roomId = j;
    }

    @Override
    public final void run() {
        RoomInfoReq pending;
        synchronized (this.outer.pendingRequests) {
            pending = NetworkUtil.cast(this.outer.pendingRequests.remove(Integer.valueOf(this.reqId)), RoomInfoReq.class);
        }
        if (pending != null) {
            // The callback is skipped when roomCallback is null, but the stat event below is still
            // sent for the found request.
            if (this.outer.roomCallback != null) {
                Logger.warn(ChatRoomHandler.TAG, "loginRoom timeout roomId=" + this.roomId);
                try {
                    this.outer.roomCallback.onSettingsChanged((byte) -1, false, Byte.MAX_VALUE, false, (byte) 0, (byte) 0, 0);
                } catch (RemoteException e) {
                    Logger.error(ChatRoomHandler.TAG, "onLoginChatRoom callback throws exception", e);
                }
            }
            StatEvent event = new StatEvent(9, 1, 259465);
            // The mask turns reqId into its unsigned value; for example, -5 becomes 4294967291.
            event.put("seqId", String.valueOf(((long) this.reqId) & 4294967295L));
            this.outer.statReporter.report(event);
        }
    }
}
