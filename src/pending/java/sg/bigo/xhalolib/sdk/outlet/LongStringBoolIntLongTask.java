/*
 * Captures a long, a string, a boolean, an int and a second long, and passes them in that order to
 * onLongStringBoolIntLong on the outlet's service when run. A RemoteException is printed and not
 * rethrown.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongStringBoolIntLongTask implements Runnable {

	final long longValue;
	final String text;
	final boolean flag;
	final int intValue;
	final long secondLong;
	final OutletBase outlet;

	LongStringBoolIntLongTask(OutletBase outlet, long longValue, String text, boolean flag, int intValue, long secondLong) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.text = text;
		this.flag = flag;
		this.intValue = intValue;
		this.secondLong = secondLong;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongStringBoolIntLong(longValue, text, flag, intValue, secondLong);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
