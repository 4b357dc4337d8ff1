/*
 * Captures a long, an int, two strings and two longs, and replays them to
 * onLongIntStringStringLongLong on the outlet's service when run.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongIntStringStringLongLongTask implements Runnable {

	final long longValue;
	final int intValue;
	final String text;
	final String secondText;
	final long secondLong;
	final long thirdLong;
	final OutletBase outlet;

	LongIntStringStringLongLongTask(OutletBase outlet, long longValue, int intValue, String text, String secondText, long secondLong, long thirdLong) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.text = text;
		this.secondText = secondText;
		this.secondLong = secondLong;
		this.thirdLong = thirdLong;
	}

	@Override
	public void run() {
		try {
			// Argument order follows the constructor: longValue, intValue, text, secondText,
			// secondLong, thirdLong. A RemoteException is printed and dropped.
			outlet.service.onLongIntStringStringLongLong(longValue, intValue, text, secondText, secondLong, thirdLong);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
