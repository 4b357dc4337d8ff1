/*
 * Carries an error code to GetLikesListener.onError when run; a RemoteException is printed rather
 * than thrown, and callback must be non-null.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.GetLikesListener;

final class LikesCodeTask implements Runnable {
	final GetLikesListener callback;
	final int code;

	LikesCodeTask(GetLikesListener callback, int code) {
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
