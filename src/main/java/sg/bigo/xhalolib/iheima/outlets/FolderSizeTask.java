/*
 * Delivers a folder size answer. Run passes the code, directory and size to the
 * FolderSizeListener's onSuccess, so a success also carries a code. A RemoteException is printed
 * and dropped.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.FolderSizeListener;

final class FolderSizeTask implements Runnable {
	final FolderSizeListener callback;
	final int code;
	final String dir;
	final int size;

	FolderSizeTask(FolderSizeListener callback, int code, String dir, int size) {
		this.callback = callback;
		this.code = code;
		this.dir = dir;
		this.size = size;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(code, dir, size);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
