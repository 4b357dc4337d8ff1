/*
 * Calls a NeighborListener's onSuccess, which takes no arguments, when run. A RemoteException from
 * that call is printed and not propagated.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.appuser.NeighborListener;

final class NeighborNotifyTask implements Runnable {
	final NeighborListener callback;
	NeighborNotifyTask(NeighborListener callback) {
		super();
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try {
			callback.onSuccess();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
