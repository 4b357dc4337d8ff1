/*
 * Delivers a zone-URL answer that also carries a call type, through the three-argument onResult of
 * ZoneUrlListener, while ZoneUrlTask uses the two-argument form; a RemoteException is printed and
 * swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.ZoneUrlListener;

final class ZoneUrlByteTask implements Runnable {
	final ZoneUrlListener callback;
	final int code;
	final String zoneUrl;
	final byte callType;

	ZoneUrlByteTask(ZoneUrlListener callback, int code, String zoneUrl, byte callType) {
		this.callback = callback;
		this.code = code;
		this.zoneUrl = zoneUrl;
		this.callType = callType;
	}

	@Override
	public void run() {
		try {
			callback.onResult(code, zoneUrl, callType);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
