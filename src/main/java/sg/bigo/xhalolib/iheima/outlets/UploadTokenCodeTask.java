/*
 * Failure counterpart of UploadTokenTask: run gives the code to UploadTokenListener.onFailure and
 * prints any RemoteException instead of throwing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.UploadTokenListener;

final class UploadTokenCodeTask implements Runnable {
	final UploadTokenListener callback;
	final int code;

	UploadTokenCodeTask(UploadTokenListener callback, int code) {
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
