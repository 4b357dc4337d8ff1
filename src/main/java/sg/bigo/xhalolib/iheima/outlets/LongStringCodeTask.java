/*
 * Delivers an int code to a DownloadListener's onFailure when run. The code is not inspected, and
 * a RemoteException is printed rather than thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class LongStringCodeTask implements Runnable {

	final sg.bigo.xhalolib.sdk.update.DownloadListener callback;
	final int code;
	LongStringCodeTask (sg.bigo.xhalolib.sdk.update.DownloadListener callback, int code) {
		super();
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
