/*
 * Forwards an int array of ids and a String array of names to an AppUserQueryListener's
 * onUsersQueried when run. Both arrays are the same references the constructor received.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.appuser.AppUserQueryListener;

final class AppUserQueryNamesTask implements Runnable {
	final AppUserQueryListener callback;
	final int[] ids;
	final String[] names;

	AppUserQueryNamesTask(AppUserQueryListener callback, int[] ids, String[] names) {
		super();
		this.callback = callback;
		this.ids = ids;
		this.names = names;
	}

	@Override
	public void run() {
		try {
			callback.onUsersQueried(ids, names);
		} catch (RemoteException e) {
			// Only RemoteException is caught here, so a failed remote call does not escape run().
			e.printStackTrace();
		}
	}
}
