/*
 * Runs when a room list request has timed out. Under the requestCallbacks lock it removes the
 * entry for seqId and, if its listener is an IGetRoomListListener, reports -1 through onResult. If
 * the entry is already gone, nothing happens.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

// Reports an error to the waiting listener when the request got no answer in time.
public final class PullRoomListTimeout implements Runnable {
	final ChatRoomHandler handler;
	final int seqId;

	public PullRoomListTimeout(ChatRoomHandler module, int i) {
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
                    && (pendingrequest.listener instanceof IGetRoomListListener)) {
				Logger.debug(ChatRoomHandler.TAG,
                  "pullRoomList timeout");
				try {
					((IGetRoomListListener) pendingrequest.listener).onResult(-1);
					// This is cleared only after onResult returns; a RemoteException is logged
					// instead.
					pendingrequest.listener = null;
				} catch (RemoteException remoteexception) {
					Logger.error(ChatRoomHandler.TAG,
                      "onGetRoomListError callback throws exception",
                      remoteexception);
				}
			}
		}
		return;
	}
}
