package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

/**
 * Only signals completion, and carries no result or code for the listener.
 */
final class CompleteTask implements Runnable {
	final sg.bigo.xhalolib.sdk.service.CompletionListener service;

	CompleteTask(sg.bigo.xhalolib.sdk.service.CompletionListener service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		try {
			service.onComplete();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
