/*
 * Reports a failed inviter request: run calls the InviterListener's onFailure with the stored code
 * and prints any RemoteException.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.InviterListener;

final class InviterCodeTask implements Runnable {
	final InviterListener callback;
	final int code;

	InviterCodeTask(InviterListener callback, int code) {
		this.callback = callback;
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
