/*
 * Delivers an int code to an AppUserInfoListener's onFetchFailed when run. The code is passed on
 * unchanged, and a RemoteException from the call is printed rather than thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class AppUserInfoCodeTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener callback;
	final int code;

	AppUserInfoCodeTask(sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener callback, int code) {
		super();
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onFetchFailed(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
