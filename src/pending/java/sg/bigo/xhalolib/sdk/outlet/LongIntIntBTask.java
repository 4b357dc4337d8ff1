/*
 * Captures a long and two ints and passes them to onLongIntIntB on the outlet's service when run.
 * This is a separate service method from the onLongIntInt that LongIntIntTask calls.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongIntIntBTask implements Runnable {

	final long longValue;
	final int intValue;
	final int secondInt;
	final OutletBase outlet;

	LongIntIntBTask(OutletBase outlet, long longValue, int intValue, int secondInt) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.secondInt = secondInt;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongIntIntB(longValue, intValue, secondInt);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
