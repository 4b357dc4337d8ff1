/*
 * Delivers an int code to a MapResultListener's onFailure when run. The code is passed unchanged,
 * and a RemoteException is printed instead of rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class ServiceMapCodeTask implements Runnable {
	final sg.bigo.xhalolib.sdk.service.MapResultListener service;
	final int code;
	ServiceMapCodeTask(sg.bigo.xhalolib.sdk.service.MapResultListener service, int code) {
		super();
		this.service = service;
		this.code = code;
	}
	@Override
	public void run() {
		try {
			service.onFailure(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
