/*
 * Captures a long and an int and passes them, long first, to onLongInt on the outlet's service
 * when run. A RemoteException is printed and not rethrown.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongIntCallTask implements Runnable {

	final long longValue;
	final int intValue;
	final OutletBase outlet;

	LongIntCallTask(OutletBase outlet, long longValue, int intValue) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongInt(longValue, intValue);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
