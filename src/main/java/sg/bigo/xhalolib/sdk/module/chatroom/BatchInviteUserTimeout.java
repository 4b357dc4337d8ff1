/*
 * Runs when a batch invite request has waited too long. It takes the request's entry out of the
 * handler's shared requestCallbacks map by sequence id, fails a ResultListener with -1, and
 * reports a stat event. If the entry is already gone, nothing happens.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

// Reports a failure to the waiting listener and records a stat event when the batch invite got no answer in time.
public final class BatchInviteUserTimeout implements Runnable {
	/**
	 * These are captured when the timeout is scheduled; toUids, roomId and msg only feed the debug
	 * log.
	 */
	final ChatRoomHandler handler;
	final int seqId;
	final int toUids[];
	final long roomId;
	final String msg;

	public BatchInviteUserTimeout(ChatRoomHandler module,
			int i, int ai[], long l, String s) {
        handler = module;
		seqId = i;
		toUids = ai;
		roomId = l;
		msg = s;
	}

	@Override
	public final void run() {
		ChatRoomHandler.PendingRequest pendingrequest;
		// The map is locked only for the removal, so the callback and the stat report run after
		// the lock is released.
		synchronized (handler.requestCallbacks) {
			pendingrequest = handler.requestCallbacks.remove(Integer
                .valueOf(seqId));
		}
		if (pendingrequest != null
                && (pendingrequest.listener instanceof ResultListener)) {
			Logger.debug(ChatRoomHandler.TAG,
				(new StringBuilder())
                .append("batchInviteUserForRoomReq timeout toUids size=")
                .append(toUids.length).append(", roomId=").append(roomId)
                .append(", msg=").append(msg).toString());
			try {
				((ResultListener) pendingrequest.listener).onFailure(-1);
				// This is cleared only when onFailure returns normally; a RemoteException skips it
				// and is logged instead.
				pendingrequest.listener = null;
			} catch (RemoteException remoteexception) {
				Logger.error(ChatRoomHandler.TAG,
					"batchInviteUserForRoomReq callback throws exception",
					remoteexception);
			}
		}
		// The stat event is sent whenever an entry was removed, even if its listener was not a
		// ResultListener.
		if (pendingrequest != null) {
			StatEvent statevent = new StatEvent(9, 1,
                265609);
			statevent.put(
				"seqId",
				(new StringBuilder()).append(seqId & 0xffffffffL).toString());
			handler.statReporter.report(statevent);
		}
		return;
	}
}
