/*
 * Delivers a gift answer to a GiftListener when run: onResult receives the stored code and gift
 * value in that order. Any RemoteException is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.GiftListener;

final class GiftTask implements Runnable {
	final GiftListener callback;
	final int code;
	final int gift;

	GiftTask(GiftListener callback, int code, int gift) {
		this.callback = callback;
		this.code = code;
		this.gift = gift;
	}

	@Override
	public void run() {
		try {
			callback.onResult(code, gift);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
