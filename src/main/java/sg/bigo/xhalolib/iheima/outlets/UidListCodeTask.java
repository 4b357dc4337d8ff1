/*
 * Failure counterpart of UidListTask: run calls UidListListener.onFailure with the code and prints
 * any RemoteException rather than throwing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.UidListListener;

final class UidListCodeTask implements Runnable {
	final UidListListener callback;
	final int code;

	UidListCodeTask(UidListListener callback, int code) {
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
