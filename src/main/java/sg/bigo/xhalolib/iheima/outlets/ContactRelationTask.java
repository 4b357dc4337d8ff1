/*
 * Forwards two int values to an AppContactRelationListener through onContactRelation when run,
 * keeping the order first then second.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class ContactRelationTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.appuser.AppContactRelationListener callback;
	final int first;
	final int second;

	ContactRelationTask(sg.bigo.xhalolib.sdk.module.appuser.AppContactRelationListener callback, int first, int second) {
		super();
		this.callback = callback;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		// RemoteException is caught and printed, so a failed delivery to the listener does not
		// escape run().
		try {
			callback.onContactRelation(first, second);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
