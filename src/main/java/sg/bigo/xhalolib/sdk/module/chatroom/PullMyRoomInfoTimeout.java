/*
 * Runs when a request for the user's own room info has timed out. Under the requestCallbacks lock
 * it removes the entry for seqId and, if its listener is a GetMyRoomListener, calls onError(-1).
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

// Reports an error to the waiting listener when the request got no answer in time.
public final class PullMyRoomInfoTimeout implements Runnable {
	final ChatRoomHandler handler;
	final int seqId;

	public PullMyRoomInfoTimeout(ChatRoomHandler module, int i) {
        handler = module;
		seqId = i;
	}

	@Override
	public final void run() {
		ChatRoomHandler.PendingRequest pendingrequest;
		synchronized (handler.requestCallbacks) {
			pendingrequest = handler.requestCallbacks.remove(
                Integer.valueOf(seqId));
			if (pendingrequest != null
                    && (pendingrequest.listener instanceof GetMyRoomListener)) {
				Logger.debug(ChatRoomHandler.TAG,
                  "pullMyRoomInfo timeout");
				try {
					((GetMyRoomListener) pendingrequest.listener).onError(-1);
					// This is reached only when onError returned normally; a RemoteException is
					// logged and the field stays set.
					pendingrequest.listener = null;
				} catch (RemoteException remoteexception) {
					Logger.error(ChatRoomHandler.TAG,
                      "onGetMyRoomError callback throws exception",
                      remoteexception);
				}
			}
		}
		return;
	}
}
