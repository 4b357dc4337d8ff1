/*
 * Delivers a single int to an IntArrayResultListener's onFailure, not to onIntArrayResult, when
 * run. A RemoteException from that call is printed rather than thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class ServiceIntTask implements Runnable {
	final sg.bigo.xhalolib.sdk.service.IntArrayResultListener service;
	final int value;

	ServiceIntTask(
            sg.bigo.xhalolib.sdk.service.IntArrayResultListener service, int value) {
		super();
		this.service = service;
		this.value = value;
	}

	@Override
	public void run() {
		try {
			service.onFailure(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
