/*
 * Forwards file progress to a FileMsgListener's onFileProgress when run: two ints followed by the
 * longs via and total. A RemoteException is printed rather than rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class ProgressTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.filemsg.FileMsgListener callback;
	final int first;
	final int second;
	/**
	 * via and total are long, so byte-scale counts beyond the int range pass through without
	 * truncation.
	 */
	final long via;
	final long total;

	ProgressTask(sg.bigo.xhalolib.sdk.module.filemsg.FileMsgListener callback, int first, int second, long via, long total) {
		super();
		this.callback = callback;
		this.first = first;
		this.second = second;
		this.via = via;
		this.total = total;
	}

	@Override
	public void run() {
		try {
			callback.onFileProgress(first, second, via, total);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}
}
