/*
 * Captures a long and three ints and passes them in order to onLongIntIntInt on the outlet's
 * service when run. LongIntIntIntBTask targets onLongIntIntIntB instead.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongIntIntIntTask implements Runnable {

	final long longValue;
	final int intValue;
	final int secondInt;
	final int thirdInt;
	final OutletBase outlet;

	LongIntIntIntTask(OutletBase outlet, long longValue, int intValue, int secondInt, int thirdInt) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.secondInt = secondInt;
		this.thirdInt = thirdInt;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongIntIntInt(longValue, intValue, secondInt, thirdInt);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
