/*
 * Reports a failed folder size request: run calls the FolderSizeListener's onFailure with the
 * stored code and prints any RemoteException instead of rethrowing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.FolderSizeListener;

final class FolderSizeCodeTask implements Runnable {
	final FolderSizeListener callback;
	final int code;

	FolderSizeCodeTask(FolderSizeListener callback, int code) {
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
