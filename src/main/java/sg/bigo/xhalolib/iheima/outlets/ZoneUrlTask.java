/*
 * Delivers a result code and zone URL through the two-argument onResult when run; any
 * RemoteException from the listener is printed and not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.ZoneUrlListener;

final class ZoneUrlTask implements Runnable {
	final ZoneUrlListener callback;
	final int code;
	final String zoneUrl;

	ZoneUrlTask(ZoneUrlListener callback, int code, String zoneUrl) {
		this.callback = callback;
		this.code = code;
		this.zoneUrl = zoneUrl;
	}

	@Override
	public void run() {
		try {
			callback.onResult(code, zoneUrl);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
