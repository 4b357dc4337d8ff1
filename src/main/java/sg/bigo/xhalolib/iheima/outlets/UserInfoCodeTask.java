/*
 * Carries an error code to a user-info listener; run reports it through onError, and a
 * RemoteException from the listener is printed rather than rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;

final class UserInfoCodeTask implements Runnable {
	final UserInfoListener callback;
	final int code;

	UserInfoCodeTask(UserInfoListener callback, int code) {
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
