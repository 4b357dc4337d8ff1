/*
 * Reports a file delete through onSuccess: run passes the stored names string and count to the
 * FileDeleteListener. Any RemoteException the listener throws is printed and dropped.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.FileDeleteListener;

final class FileDeleteTask implements Runnable {
	final FileDeleteListener callback;
	final String names;
	final int count;

	FileDeleteTask(FileDeleteListener callback, String names, int count) {
		this.callback = callback;
		this.names = names;
		this.count = count;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(names, count);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
