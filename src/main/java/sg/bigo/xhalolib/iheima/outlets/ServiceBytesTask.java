/*
 * Sends a byte array to BytesResultListener.onSuccess when run; the array is held by reference,
 * not copied, and a RemoteException is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.BytesResultListener;

final class ServiceBytesTask implements Runnable {
	final BytesResultListener callback;
	final byte[] data;

	ServiceBytesTask(BytesResultListener callback, byte[] data) {
		this.callback = callback;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
