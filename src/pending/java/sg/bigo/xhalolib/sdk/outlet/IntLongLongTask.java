/*
 * Captures an int and two longs and passes them to onIntLongLong on the outlet's service when run.
 * longValue goes before secondLong, and a RemoteException is printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class IntLongLongTask implements Runnable {

	final int intValue;
	final long longValue;
	final long secondLong;
	final OutletBase outlet;

	IntLongLongTask(OutletBase outlet, int intValue, long longValue, long secondLong) {
		this.outlet = outlet;
		this.intValue = intValue;
		this.longValue = longValue;
		this.secondLong = secondLong;
	}

	@Override
	public void run() {
		try {
			outlet.service.onIntLongLong(intValue, longValue, secondLong);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
