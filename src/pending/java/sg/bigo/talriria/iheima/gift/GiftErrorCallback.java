/*
 * Forwards a failed gift request's error code and message to each non-null manager listener.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.RemoteException;

class GiftErrorCallback extends EmptyGiftCallback {
    
	final GiftManager manager;

	GiftErrorCallback(GiftManager gm) {
		manager = gm;
	}

	@Override
	public void onGiftFailed(int errorCode, String errorMsg)
			throws RemoteException {
		// Null entries in the listener list are skipped rather than removed.
		for (int i = 0; i < manager.listeners.size(); i++) {
			if (manager.listeners.get(i) != null) {
				manager.listeners.get(i).onError(errorCode, errorMsg);
			}
		}
	}
}
