/*
 * Reports a friend request's outcome to a FriendResultListener when run, printing any
 * RemoteException instead of rethrowing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.genera.FriendResultListener;

final class FriendResultTask implements Runnable {
	final int friendUid;
	final FriendResultListener callback;
	final int errorCode;

	FriendResultTask(int friendUid, FriendResultListener callback, int errorCode) {
		this.friendUid = friendUid;
		this.callback = callback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		try {
			// The order differs from the constructor's: onResult takes the error code first and
			// the friend uid second.
			callback.onResult(errorCode, friendUid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
