/*
 * Delivers a stored failure code to an AdvertListener's onFailure when run. A RemoteException
 * thrown by the listener is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.advert.AdvertListener;

final class AdvertCodeTask implements Runnable {
	final AdvertListener callback;
	final int code;

	AdvertCodeTask(AdvertListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onFailure(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
