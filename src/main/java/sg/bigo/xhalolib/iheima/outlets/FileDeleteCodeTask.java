/*
 * Reports a failed file delete: run calls the FileDeleteListener's onFailure with the stored code
 * and prints, rather than propagates, a RemoteException.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.FileDeleteListener;

final class FileDeleteCodeTask implements Runnable {
	final FileDeleteListener callback;
	final int code;

	FileDeleteCodeTask(FileDeleteListener callback, int code) {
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
