/*
 * Hands an int array to an IntArrayResultListener's onIntArrayResult when run. The array is the
 * constructor's reference, and a RemoteException is printed rather than propagated.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class ServiceIntArrayTask implements Runnable {
	final sg.bigo.xhalolib.sdk.service.IntArrayResultListener service;
	final int[] values;

	ServiceIntArrayTask(
            sg.bigo.xhalolib.sdk.service.IntArrayResultListener service, int[] values) {
		super();
		this.service = service;
		this.values = values;
	}

	@Override
	public void run() {
		try {
			service.onIntArrayResult(values);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
