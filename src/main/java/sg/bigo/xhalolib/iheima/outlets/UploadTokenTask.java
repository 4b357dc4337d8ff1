/*
 * Delivers a bucket name and a raw token Map to UploadTokenListener.onSuccess when run; both are
 * held as given, and a RemoteException is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.videocommunity.UploadTokenListener;

final class UploadTokenTask implements Runnable {
	final UploadTokenListener callback;
	final String bucket;
	final Map tokens;

	UploadTokenTask(UploadTokenListener callback, String bucket, Map tokens) {
		this.callback = callback;
		this.bucket = bucket;
		this.tokens = tokens;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(bucket, tokens);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
