/*
 * Captures a long and three ints for onLongIntIntIntB on the outlet's service. This is a different
 * method from the onLongIntIntInt that LongIntIntIntTask calls with the same argument types.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongIntIntIntBTask implements Runnable {

	final long longValue;
	final int intValue;
	final int secondInt;
	final int thirdInt;
	final OutletBase outlet;

	LongIntIntIntBTask(OutletBase outlet, long longValue, int intValue, int secondInt, int thirdInt) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.secondInt = secondInt;
		this.thirdInt = thirdInt;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongIntIntIntB(longValue, intValue, secondInt, thirdInt);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
