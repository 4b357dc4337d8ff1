/*
 * Captures a long, two ints and a byte and passes them in that order to onLongIntIntByte on the
 * outlet's service when run. A RemoteException is printed and swallowed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongIntIntByteTask implements Runnable {

	final long longValue;
	final int intValue;
	final int secondInt;
	final byte byteValue;
	final OutletBase outlet;

	LongIntIntByteTask(OutletBase outlet, long longValue, int intValue, int secondInt, byte byteValue) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.secondInt = secondInt;
		this.byteValue = byteValue;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongIntIntByte(longValue, intValue, secondInt, byteValue);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
