/*
 * Passes a String to a StringResultListener's onResult when run, always with 0 as the second
 * argument. A RemoteException from the call is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class ServiceStringTask implements Runnable {
	final sg.bigo.xhalolib.sdk.service.StringResultListener service;
	final String text;

	ServiceStringTask(sg.bigo.xhalolib.sdk.service.StringResultListener service, String text) {
		super();
		this.service = service;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			service.onResult(text, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
