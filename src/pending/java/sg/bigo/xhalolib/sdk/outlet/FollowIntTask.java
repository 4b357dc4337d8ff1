/*
 * Replays an onFinished code on the owner's listener when the handler runs it. It does nothing if
 * that listener is null by then and prints any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class FollowIntTask implements Runnable {

	FollowIntTask(FollowCallbackStub owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	final FollowCallbackStub owner;
	final int code;

	@Override
	public void run() {
		if (owner.callback == null) {
			return;
		}
		try {
			owner.callback.onFinished(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
