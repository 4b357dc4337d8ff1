/*
 * Delivers an int code to a StringResultListener's onFailure when run. The code goes out
 * unchanged, and a RemoteException from the call is printed, not thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class ServiceCodeTask implements Runnable {

	final sg.bigo.xhalolib.sdk.service.StringResultListener callback;
	final int code;

	ServiceCodeTask(sg.bigo.xhalolib.sdk.service.StringResultListener callback, int code) {
		super();
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onFailure(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
