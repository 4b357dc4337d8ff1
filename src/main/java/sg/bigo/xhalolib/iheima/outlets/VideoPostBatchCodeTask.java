/*
 * Reports a failed batch video-post fetch: run passes the stored code to onBatchFailed, and a
 * RemoteException from the listener is printed rather than propagated.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.KKBatchGetVideoPostListener;

final class VideoPostBatchCodeTask implements Runnable {
	final KKBatchGetVideoPostListener callback;
	final int code;

	VideoPostBatchCodeTask(KKBatchGetVideoPostListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onBatchFailed(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
