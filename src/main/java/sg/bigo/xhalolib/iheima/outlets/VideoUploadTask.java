/*
 * Reports a finished video upload: run passes the stored URL, file size and code to onSuccess, and
 * a RemoteException from the listener is printed and swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.VideoUploadListener;

final class VideoUploadTask implements Runnable {
	final VideoUploadListener callback;
	final String url;
	final long fileSize;
	final int code;

	VideoUploadTask(VideoUploadListener callback, String url, long fileSize, int code) {
		this.callback = callback;
		this.url = url;
		this.fileSize = fileSize;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(url, fileSize, code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
