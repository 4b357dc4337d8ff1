/*
 * Captures a long and two ints and passes them to onLongIntInt on the outlet's service when run.
 * LongIntIntBTask calls onLongIntIntB with the same argument types.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongIntIntTask implements Runnable {

	final long longValue;
	final int intValue;
	final int secondInt;
	final OutletBase outlet;

	LongIntIntTask(OutletBase outlet, long longValue, int intValue, int secondInt) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.secondInt = secondInt;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongIntInt(longValue, intValue, secondInt);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
