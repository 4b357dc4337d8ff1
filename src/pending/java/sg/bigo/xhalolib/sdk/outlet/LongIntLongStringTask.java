/*
 * Captures a long, an int, a second long and a string, and passes them in that order to
 * onLongIntLongString on the outlet's service when run. A RemoteException is printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongIntLongStringTask implements Runnable {

	final long longValue;
	final int intValue;
	final long secondLong;
	final String text;
	final OutletBase outlet;

	LongIntLongStringTask(OutletBase outlet, long longValue, int intValue, long secondLong, String text) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.secondLong = secondLong;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongIntLongString(longValue, intValue, secondLong, text);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
