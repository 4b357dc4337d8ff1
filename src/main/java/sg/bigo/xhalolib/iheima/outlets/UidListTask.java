/*
 * Hands an int array of uids, by reference, to UidListListener.onSuccess when run; a
 * RemoteException is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.UidListListener;

final class UidListTask implements Runnable {
	final UidListListener callback;
	final int[] uids;

	UidListTask(UidListListener callback, int[] uids) {
		this.callback = callback;
		this.uids = uids;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(uids);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
