/*
 * Delivers a failure code to a UserCoordinateListener's onError when run. A RemoteException from
 * the listener is printed and swallowed, so run never throws it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;

final class CoordinateResultTask implements Runnable {
	final UserCoordinateListener callback;
	final int code;

	CoordinateResultTask(UserCoordinateListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onError(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
