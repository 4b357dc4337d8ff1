/*
 * Runs when a request for several rooms' info has timed out. Under the requestCallbacks lock it
 * removes the entry for seqId and, if its listener is an IGetRoomListListener, calls onResult(-1).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

// Reports an error to the waiting listener when the request got no answer in time.
public final class PullRoomInfosTimeout implements Runnable {
	final ChatRoomHandler handler;
	final int seqId;
	/**
	 * Kept only so the debug log can show how many room ids were requested.
	 */
	final long roomIds[];

	public PullRoomInfosTimeout(ChatRoomHandler module, int i,
			long al[]) {
        handler = module;
		seqId = i;
		roomIds = al;
	}

	@Override
	public final void run() {
		ChatRoomHandler.PendingRequest pendingrequest;
		synchronized (handler.requestCallbacks) {
			pendingrequest = handler.requestCallbacks.remove(
                Integer.valueOf(seqId));
			if (pendingrequest != null
                    && (pendingrequest.listener instanceof IGetRoomListListener)) {
				// The log line and the callback run while the lock is held.
				Logger.debug(ChatRoomHandler.TAG, (new StringBuilder()).append(
                  "pullRoomInfos timeout roomIds size=").append(roomIds.length).toString());
				try {
					((IGetRoomListListener) pendingrequest.listener).onResult(-1);
					pendingrequest.listener = null;
				} catch (RemoteException remoteexception) {
					Logger.error(ChatRoomHandler.TAG,
                      "pullRoomInfos callback throws exception",
                      remoteexception);
				}
			}
		}
		return;
	}
}
