/*
 * Error counterpart of UserBasicInfoTask: run hands the code to UserBasicInfoListener.onError and
 * prints any RemoteException instead of throwing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.UserBasicInfoListener;

final class UserBasicInfoCodeTask implements Runnable {
	final UserBasicInfoListener callback;
	final int code;

	UserBasicInfoCodeTask(UserBasicInfoListener callback, int code) {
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
