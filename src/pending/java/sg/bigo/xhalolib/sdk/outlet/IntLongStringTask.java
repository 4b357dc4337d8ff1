/*
 * Captures an int, a long and a string and passes them in that order to onIntLongString on the
 * outlet's service when run, printing any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class IntLongStringTask implements Runnable {

	final int intValue;
	final long longValue;
	final String text;
	final OutletBase outlet;

	IntLongStringTask(OutletBase outlet, int intValue, long longValue, String text) {
		this.outlet = outlet;
		this.intValue = intValue;
		this.longValue = longValue;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			outlet.service.onIntLongString(intValue, longValue, text);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
