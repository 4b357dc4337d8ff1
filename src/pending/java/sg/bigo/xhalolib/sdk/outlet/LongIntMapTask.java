/*
 * Captures a long, an int and a map and passes them to onLongIntMap on the outlet's service when
 * run. LongIntMapByteTask adds a trailing byte and calls onLongIntMapByte instead.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class LongIntMapTask implements Runnable {

	final long longValue;
	final int intValue;
	final Map map;
	final OutletBase outlet;

	LongIntMapTask(OutletBase outlet, long longValue, int intValue, Map map) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.map = map;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongIntMap(longValue, intValue, map);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
