package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;

/**
 * Failure counterpart of ServiceIntNotifyTask: calls onError with the code and prints any
 * RemoteException.
 */
final class ServiceIntFailTask implements Runnable {
	final IntResultListener service;
	final int code;
	ServiceIntFailTask(final IntResultListener service, int code) {
		this.service = service;
		this.code = code;
	}
	@Override
	public void run() {
		try {
			service.onError(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
	}
}
