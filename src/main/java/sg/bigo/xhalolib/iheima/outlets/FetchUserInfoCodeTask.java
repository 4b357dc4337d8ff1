/*
 * Delivers an int code to a FetchUserInfoListener's onFetchFailed when run. The code is passed on
 * unchanged, and a RemoteException from the call is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class FetchUserInfoCodeTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.appuser.FetchUserInfoListener callback;
	final int code;
	FetchUserInfoCodeTask(sg.bigo.xhalolib.sdk.module.appuser.FetchUserInfoListener callback, int code) {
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
