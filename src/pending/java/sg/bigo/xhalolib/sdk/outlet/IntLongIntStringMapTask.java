/*
 * Captures an int, a long, a second int, a string and a map, and replays them in that order to
 * onIntLongIntStringMap on the outlet's service. The map is passed by reference, and a
 * RemoteException is printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class IntLongIntStringMapTask implements Runnable {

	final int intValue;
	final long longValue;
	final int secondInt;
	final String text;
	final Map map;
	final OutletBase outlet;

	IntLongIntStringMapTask(OutletBase outlet, int intValue, long longValue, int secondInt, String text, Map map) {
		this.outlet = outlet;
		this.intValue = intValue;
		this.longValue = longValue;
		this.secondInt = secondInt;
		this.text = text;
		this.map = map;
	}

	@Override
	public void run() {
		try {
			outlet.service.onIntLongIntStringMap(intValue, longValue, secondInt, text, map);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
