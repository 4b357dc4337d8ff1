/*
 * Runs when a friend room count request has timed out. Under the requestCallbacks lock it removes
 * the entry for seqId and, if its listener is an IntResultListener, calls onError(-1). If the
 * entry was already removed, there is nothing to do.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

// Reports an error to the waiting listener when the request got no answer in time.
public final class GetFriendRoomNumTimeout implements Runnable {
	final ChatRoomHandler handler;
	final int seqId;

	public GetFriendRoomNumTimeout(ChatRoomHandler module, int i) {
        handler = module;
		seqId = i;
	}

	@Override
	public final void run() {
		ChatRoomHandler.PendingRequest pendingrequest;
		synchronized (handler.requestCallbacks) {
			pendingrequest = handler.requestCallbacks.remove(
                Integer.valueOf(seqId));
			// The callback runs while the lock is held, so other code synchronizing on
			// requestCallbacks waits until onError returns.
			if (pendingrequest != null
                    && (pendingrequest.listener instanceof IntResultListener)) {
				Logger.debug(ChatRoomHandler.TAG,
                  "getFriendRoomNum timeout");
				try {
					((IntResultListener) pendingrequest.listener).onError(-1);
					// This is cleared only when onError returns normally; a RemoteException is
					// logged and the field stays set.
					pendingrequest.listener = null;
				} catch (RemoteException remoteexception) {
					Logger.error(ChatRoomHandler.TAG,
                      "getFriendRoomNum callback throws exception",
                      remoteexception);
				}
			}
		}
		return;
	}
}
