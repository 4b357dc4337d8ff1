/*
 * Error counterpart of RelationTask: run gives the code to RelationListener.onError and prints any
 * RemoteException instead of throwing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelationListener;

final class RelationCodeTask implements Runnable {
	final RelationListener callback;
	final int code;

	RelationCodeTask(RelationListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onError(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
