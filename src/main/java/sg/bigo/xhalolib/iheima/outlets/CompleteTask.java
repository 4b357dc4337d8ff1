/*
 * Calls an OperationListener's onSuccess, which takes no arguments, when run. Any RemoteException
 * is printed instead of being propagated.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class CompleteTask implements Runnable {
	final sg.bigo.xhalolib.sdk.service.OperationListener service;

	CompleteTask(sg.bigo.xhalolib.sdk.service.OperationListener service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		try {
			service.onSuccess();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
