/*
 * Captures ten values for onBoolLongStringsInts on the outlet's service and replays them when run.
 * A RemoteException is printed, and the call is not retried.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class BoolLongStringsIntsTask implements Runnable {

	final boolean flag;
	final int intValue;
	final long longValue;
	final int secondInt;
	final String text;
	final String secondText;
	final int thirdInt;
	final int fourthInt;
	final int fifthInt;
	final OutletBase outlet;
	final int sixthInt;

	/**
	 * Parameter order is the order the service call receives: flag, intValue, longValue,
	 * secondInt, text, secondText, then thirdInt through sixthInt. The differing field declaration
	 * order has no effect.
	 */
	BoolLongStringsIntsTask(OutletBase outlet, boolean flag, int intValue, long longValue, int secondInt, String text, String secondText, int thirdInt,
			int fourthInt, int fifthInt, int sixthInt) {
		this.outlet = outlet;
		this.flag = flag;
		this.intValue = intValue;
		this.longValue = longValue;
		this.secondInt = secondInt;
		this.text = text;
		this.secondText = secondText;
		this.thirdInt = thirdInt;
		this.fourthInt = fourthInt;
		this.fifthInt = fifthInt;
		this.sixthInt = sixthInt;
	}

	@Override
	public void run() {
		try {
			outlet.service.onBoolLongStringsInts(flag, intValue, longValue, secondInt, text, secondText, thirdInt, fourthInt, fifthInt, sixthInt);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
