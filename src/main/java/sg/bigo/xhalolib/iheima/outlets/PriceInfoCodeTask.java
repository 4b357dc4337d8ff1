/*
 * Failure half of the price-info pair: run hands the code to PriceInfoListener.onFailure and
 * prints any RemoteException instead of throwing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.PriceInfoListener;

final class PriceInfoCodeTask implements Runnable {
	final PriceInfoListener callback;
	final int code;

	PriceInfoCodeTask(PriceInfoListener callback, int code) {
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
