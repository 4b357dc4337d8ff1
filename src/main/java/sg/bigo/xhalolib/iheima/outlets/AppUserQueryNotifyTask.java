/*
 * Calls an AppUserQueryListener's onQueryFinished with no arguments when run, so only the call
 * itself reaches the listener. A RemoteException is printed and not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.appuser.AppUserQueryListener;

final class AppUserQueryNotifyTask implements Runnable {
	final AppUserQueryListener callback;

	AppUserQueryNotifyTask(AppUserQueryListener callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			callback.onQueryFinished();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}
}
