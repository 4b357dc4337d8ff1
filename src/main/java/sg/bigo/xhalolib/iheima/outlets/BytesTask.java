/*
 * Sends two byte arrays to a DataPairListener's onSuccess when run, first then second. The arrays
 * are kept by reference, so changes made to them before run() are what the listener receives.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class BytesTask implements Runnable {

	final sg.bigo.xhalolib.sdk.update.DataPairListener callback;
	final byte[] first, second;

    BytesTask(sg.bigo.xhalolib.sdk.update.DataPairListener callback, byte[] first, byte[] second) {
		super();
		this.callback = callback;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(first, second);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
