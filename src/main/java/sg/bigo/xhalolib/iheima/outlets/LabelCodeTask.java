/*
 * Reports a failed label request: run calls the GetLabelListener's onError with the stored code
 * and prints, rather than rethrows, any RemoteException.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.GetLabelListener;

final class LabelCodeTask implements Runnable {
	final GetLabelListener callback;
	final int code;

	LabelCodeTask(GetLabelListener callback, int code) {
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
