/*
 * Captures a long, an int, a string, a list and a second int, and passes them in that order to
 * onLongIntStringListInt on the outlet's service. The list is the constructor's reference, and a
 * RemoteException is printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class LongIntStringListIntTask implements Runnable {

	final long longValue;
	final int intValue;
	final String text;
	final List list;
	final int secondInt;
	final OutletBase outlet;

	LongIntStringListIntTask(OutletBase outlet, long longValue, int intValue, String text, List list, int secondInt) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.text = text;
		this.list = list;
		this.secondInt = secondInt;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongIntStringListInt(longValue, intValue, text, list, secondInt);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
