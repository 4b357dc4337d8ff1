/*
 * Captures one long and passes it to onLong on the outlet's service when run. A RemoteException is
 * printed and dropped.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class LongCallTask implements Runnable {

	final long longValue;
	final OutletBase outlet;

	LongCallTask(OutletBase outlet, long longValue) {
		this.outlet = outlet;
		this.longValue = longValue;
	}

	@Override
	public void run() {
		try {
			outlet.service.onLong(longValue);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
