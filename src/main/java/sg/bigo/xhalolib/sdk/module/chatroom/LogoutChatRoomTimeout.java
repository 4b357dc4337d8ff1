/*
 * Runs when a logout request has timed out. It removes the RoomJoinReq kept under seqId in the
 * handler's pendingRequests map. If one was there and a roomCallback is set, it reports -1 for
 * roomId through onByteRemoved.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomJoinReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

// Reports a failed logout when the pending request got no answer in time.
public final class LogoutChatRoomTimeout implements Runnable {
	final ChatRoomHandler handler;
	final int seqId;
	final long roomId;

	public LogoutChatRoomTimeout(ChatRoomHandler module, int i,
			long l) {
        handler = module;
		seqId = i;
		roomId = l;
	}

	@Override
	public final void run() {
		RoomJoinReq roomjoinreq;
		synchronized (handler.pendingRequests) {
			roomjoinreq = NetworkUtil.<RoomJoinReq>cast(handler.pendingRequests.remove(
                Integer.valueOf(seqId)), RoomJoinReq.class);
		}
		// A null here means no request is pending for seqId, so nothing is reported.
		if (roomjoinreq == null)
			return;
		if (handler.roomCallback != null) {
			Logger.debug(ChatRoomHandler.TAG, (new StringBuilder()).append(
                  "logoutChatRoom timeout roomId=").append(roomId).toString());
			try {
				// The -1 byte is the result passed to the room callback; a RemoteException is only
				// logged.
				handler.roomCallback.onByteRemoved(roomId,
                  (byte) -1);
			} catch (RemoteException remoteexception) {
				Logger.error(ChatRoomHandler.TAG,
                  "onLogoutChatRoom callback throws exception",
                  remoteexception);
			}
		}
	}
}
