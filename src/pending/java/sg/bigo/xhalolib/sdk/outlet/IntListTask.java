/*
 * Captures an int and a list and passes them to onIntList on the outlet's service when run. The
 * list is the same reference that was given to the constructor.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class IntListTask implements Runnable {

	final int intValue;
	final List list;
	final OutletBase outlet;

	IntListTask(OutletBase outlet, int intValue, List list) {
		this.outlet = outlet;
		this.intValue = intValue;
		this.list = list;
	}

	@Override
	public void run() {
		try {
			outlet.service.onIntList(intValue, list);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
