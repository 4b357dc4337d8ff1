/*
 * Forwards two int values to a FileStateListener's onProgress when run, in the order first then
 * second. A RemoteException from the listener is printed rather than rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class FileMsgTwoIntTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.filemsg.FileStateListener callback;
	final int first;
	final int second;
	FileMsgTwoIntTask(sg.bigo.xhalolib.sdk.module.filemsg.FileStateListener callback, int first, int second) {
		super();
		this.callback = callback;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		try {
			callback.onProgress(first, second);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
