/*
 * Delivers an int code to a StringResultListener's onFailure when run. The code is not inspected,
 * and a RemoteException is printed instead of rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class StringIntCodeTask implements Runnable {
	final sg.bigo.xhalolib.sdk.service.StringResultListener service;
	final int code;
	StringIntCodeTask(sg.bigo.xhalolib.sdk.service.StringResultListener service, int code) {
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
