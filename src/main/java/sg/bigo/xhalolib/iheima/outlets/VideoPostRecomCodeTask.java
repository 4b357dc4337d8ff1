/*
 * Reports a failed recommended-video request: run hands the stored code to onVideoRecomFailed,
 * printing and swallowing any RemoteException from the listener.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.VideoPostRecomListener;

final class VideoPostRecomCodeTask implements Runnable {
	final VideoPostRecomListener callback;
	final int code;

	VideoPostRecomCodeTask(VideoPostRecomListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onVideoRecomFailed(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
