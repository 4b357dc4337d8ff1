/*
 * Failure counterpart of ServiceBytesTask: run sends the code to BytesResultListener.onFailure and
 * prints any RemoteException rather than throwing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.BytesResultListener;

final class ServiceBytesCodeTask implements Runnable {
	final BytesResultListener callback;
	final int code;

	ServiceBytesCodeTask(BytesResultListener callback, int code) {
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
