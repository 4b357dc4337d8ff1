/*
 * Reports an inviter answer: run passes the stored code and the inviter's uid to the
 * InviterListener's onSuccess. A RemoteException thrown by the listener is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.InviterListener;

final class InviterTask implements Runnable {
	final InviterListener callback;
	final int code;
	final int inviterUid;

	InviterTask(InviterListener callback, int code, int inviterUid) {
		this.callback = callback;
		this.code = code;
		this.inviterUid = inviterUid;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(code, inviterUid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
