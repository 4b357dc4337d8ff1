/*
 * Delivers a stored code to a FrozenStsListener's onFrozenStsResult when run. A RemoteException
 * from the listener is printed and swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStsListener;

final class FrozenCodeTask implements Runnable {
	final FrozenStsListener callback;
	final int code;

	FrozenCodeTask(FrozenStsListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onFrozenStsResult(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
