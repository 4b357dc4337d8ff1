/*
 * Captures a boolean, an int and a long and, when run, passes them in that order to onBoolIntLong
 * on the outlet's service. A RemoteException is printed and dropped.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class BoolIntLongTask implements Runnable {

	final boolean flag;
	final int intValue;
	final long longValue;
	final OutletBase outlet;

	BoolIntLongTask(OutletBase outlet, boolean flag, int intValue, long longValue) {
		this.outlet = outlet;
		this.flag = flag;
		this.intValue = intValue;
		this.longValue = longValue;
	}

	@Override
	public void run() {
		try {
			outlet.service.onBoolIntLong(flag, intValue, longValue);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
