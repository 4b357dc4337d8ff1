/*
 * Runnable that reports a stored int code through IntResultListener.onResult when run; a
 * RemoteException from the call is printed and not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;

final class ServiceIntNotifyTask implements Runnable {
	final IntResultListener service;
	final int code;
	ServiceIntNotifyTask(final IntResultListener service, int code) {
		this.service = service;
		this.code = code;
	}
	@Override
	public void run() {
		try {
			service.onResult(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
	}
}
