/*
 * Runs when a single-user invite request has timed out. Under the requestCallbacks lock it removes
 * the entry for seqId and fails an IntResultListener with -1. Whenever an entry was found, it also
 * reports a stat event tagged with the sequence id.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

// Reports an error to the waiting listener and records a stat event when the invite got no answer in time.
public final class InviteUserTimeout implements Runnable {
	/**
	 * toUid, roomId and msg are used only in the debug line.
	 */
	final ChatRoomHandler handler;
	final int seqId;
	final int toUid;
	final long roomId;
	final String msg;

	public InviteUserTimeout(ChatRoomHandler module,
			int i, int j, long l, String s) {		
		handler = module;
		seqId = i;
	    toUid = j;
		roomId = l;
		msg = s;
	}

	@Override
	public final void run() {
		ChatRoomHandler.PendingRequest pendingrequest;
		// Unlike the batch invite timeout, the callback and the stat report both run inside the
		// lock.
		synchronized (handler.requestCallbacks) {
			pendingrequest = handler.requestCallbacks.remove(Integer
                .valueOf(seqId));
			if (pendingrequest != null
                && (pendingrequest.listener instanceof IntResultListener)) {
				Logger.debug(ChatRoomHandler.TAG,
                  (new StringBuilder()).append("inviteUserToRoom timeout toUid=")
                    .append(toUid).append(", roomId=").append(roomId)
                    .append(", msg=").append(msg).toString());
				try {
					((IntResultListener) pendingrequest.listener).onError(-1);
					pendingrequest.listener = null;
				} catch (RemoteException remoteexception) {
					Logger.error(ChatRoomHandler.TAG,
                      "inviteUserToRoom callback throws exception",
                      remoteexception);
				}
			}
			// The stat event is sent even when the listener is of another type, as long as an
			// entry was removed.
			if (pendingrequest != null) {
				StatEvent statevent = new StatEvent(9, 1,
                  261513);
				statevent.put(
                  "seqId", (new StringBuilder()).append(seqId & 0xffffffffL)
                    .toString());
				handler.statReporter.report(statevent);
			}
		}
		return;
	}
}
