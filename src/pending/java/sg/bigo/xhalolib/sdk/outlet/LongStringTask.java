/*
 * Captures a long and a string and passes them to onLongString on the outlet's service when run,
 * printing any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongStringTask implements Runnable {

	final long longValue;
	final String text;
	final OutletBase outlet;

	LongStringTask(OutletBase outlet, long longValue, String text) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongString(longValue, text);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
