/*
 * Captures two ints and passes them, first then second, to onIntInt on the outlet's service when
 * run, printing any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class IntIntTask implements Runnable {

	final int intValue;
	final int secondInt;
	final OutletBase outlet;

	IntIntTask(OutletBase outlet, int intValue, int secondInt) {
		this.outlet = outlet;
		this.intValue = intValue;
		this.secondInt = secondInt;
	}

	@Override
	public void run() {
		try {
			outlet.service.onIntInt(intValue, secondInt);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
