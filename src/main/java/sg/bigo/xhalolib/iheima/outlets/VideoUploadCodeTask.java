/*
 * Reports a failed video upload: run passes the stored code to the listener's onFailure and prints
 * any RemoteException instead of letting it escape.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.VideoUploadListener;

final class VideoUploadCodeTask implements Runnable {
	final VideoUploadListener callback;
	final int code;

	VideoUploadCodeTask(VideoUploadListener callback, int code) {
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
