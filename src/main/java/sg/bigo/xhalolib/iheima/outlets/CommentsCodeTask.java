/*
 * Reports a failed comments request: running it calls the GetCommentsListener's onError with the
 * stored code. Any RemoteException the listener throws is printed and swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.GetCommentsListener;

final class CommentsCodeTask implements Runnable {
	final GetCommentsListener callback;
	final int code;

	CommentsCodeTask(GetCommentsListener callback, int code) {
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
