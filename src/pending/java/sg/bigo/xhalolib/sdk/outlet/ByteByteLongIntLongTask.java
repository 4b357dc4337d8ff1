/*
 * Captures two bytes, a long, an int and a second long and passes them, in that order, to
 * onByteByteLongIntLong on the outlet's service when run.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class ByteByteLongIntLongTask implements Runnable {

	final byte byteValue;
	final byte secondByte;
	final long longValue;
	final int intValue;
	final long secondLong;
	final OutletBase outlet;

	ByteByteLongIntLongTask(OutletBase outlet, byte byteValue, byte secondByte, long longValue, int intValue, long secondLong) {
		this.outlet = outlet;
		this.byteValue = byteValue;
		this.secondByte = secondByte;
		this.longValue = longValue;
		this.intValue = intValue;
		this.secondLong = secondLong;
	}

	@Override
	public void run() {
		try {
			// A RemoteException is printed and swallowed here, so it never reaches whoever runs
			// this task.
			outlet.service.onByteByteLongIntLong(byteValue, secondByte, longValue, intValue, secondLong);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
