/*
 * Runs when a room attribute change has timed out. It removes the UpdateRoomAttrReq stored under
 * seqId in pendingRequests. If one was found and a roomCallback is set, it reports -1 through
 * onMapLongUpdated with the attributes taken from that request.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.UpdateRoomAttrReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

// Reports a failed attribute change when the pending request got no answer in time.
public final class ModifyChatRoomAttrTimeout implements Runnable {
	final ChatRoomHandler handler;
	final int seqId;
	final long roomId;
	/**
	 * type and value only appear in the debug log.
	 */
	final int type;
	final String value;

	public ModifyChatRoomAttrTimeout(ChatRoomHandler module, int i,
	                                 long l, int j, String s) {
		handler = module;
	    seqId = i;
		roomId = l;
		type = j;
		value = s;
	}

	@Override
	public final void run() {
		UpdateRoomAttrReq updateroomattrreq;
		synchronized (handler.pendingRequests) {
			updateroomattrreq = NetworkUtil.<UpdateRoomAttrReq>cast(handler.pendingRequests
                .remove(Integer.valueOf(seqId)), UpdateRoomAttrReq.class);
		}
		// Nothing pending under seqId means there is nothing to report.
		if (updateroomattrreq == null)
			return;
		if (handler.roomCallback != null) {
			Logger.debug(ChatRoomHandler.TAG, (new StringBuilder())
                .append("modifyChatRoomAttr timeout roomId=").append(roomId)
                .append(", type=").append(type)
                .append(", value=").append(value).toString());
			try {
				// The request's own attrs are passed back, so the callback sees which attributes
				// the failed change carried; the trailing value is 0.
				handler.roomCallback.onMapLongUpdated(roomId, (byte) -1,
                  updateroomattrreq.attrs, 0L);
			} catch (RemoteException remoteexception) {
				Logger.error(ChatRoomHandler.TAG,
                  "onModifyChatRoomAttr callback throws exception", remoteexception);
			}
		}
	}
}
