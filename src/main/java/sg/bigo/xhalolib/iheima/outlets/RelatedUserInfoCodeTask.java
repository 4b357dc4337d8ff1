/*
 * Error counterpart of RelatedUserInfoTask: run passes the code to onError of the same listener
 * type and prints any RemoteException rather than throwing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;

final class RelatedUserInfoCodeTask implements Runnable {
	final RelatedUserInfoListener callback;
	final int code;

	RelatedUserInfoCodeTask(RelatedUserInfoListener callback, int code) {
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
