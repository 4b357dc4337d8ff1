/*
 * Delivers an int code to a NeighborListener's onFailure when run. The code is passed on
 * unchanged, and a RemoteException is printed instead of thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.appuser.NeighborListener;

final class NeighborCodeTask implements Runnable {
	final NeighborListener callback;
	final int code;
	NeighborCodeTask(NeighborListener cb, int code) {
		super();
		this.callback = cb;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onFailure(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
