/*
 * Hands a Map to a MapResultListener's onResult when run. The raw Map is stored by reference, and
 * a RemoteException is printed rather than thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

final class ServiceMapTask implements Runnable {
	final sg.bigo.xhalolib.sdk.service.MapResultListener service;
	final Map map;

	ServiceMapTask(sg.bigo.xhalolib.sdk.service.MapResultListener service, Map map) {
		super();
		this.service = service;
		this.map = map;
	}

	@Override
	public void run() {
		try {
			service.onResult(map);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
