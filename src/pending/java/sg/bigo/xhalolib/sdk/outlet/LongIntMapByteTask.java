/*
 * Captures a long, an int, a map and a byte and passes them to onLongIntMapByte on the outlet's
 * service when run. The map is the constructor's reference, and a RemoteException is printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class LongIntMapByteTask implements Runnable {

	final long longValue;
	final int intValue;
	final Map map;
	final byte byteValue;
	final OutletBase outlet;

	LongIntMapByteTask(OutletBase outlet, long longValue, int intValue, Map map, byte byteValue) {
		this.outlet = outlet;
		this.longValue = longValue;
		this.intValue = intValue;
		this.map = map;
		this.byteValue = byteValue;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLongIntMapByte(longValue, intValue, map, byteValue);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
