/*
 * Passes a long and a String to a DownloadListener's onSuccess when run, in the order first then
 * second. A RemoteException from the listener is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class LongStringTask implements Runnable {

	final sg.bigo.xhalolib.sdk.update.DownloadListener callback;
	final long first;
	final String second;

	LongStringTask(sg.bigo.xhalolib.sdk.update.DownloadListener callback, long first, String second) {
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
