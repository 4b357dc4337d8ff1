/*
 * Passes a code to GetRdUserAlbumListener.onResult when run, not to a failure method; a
 * RemoteException is printed rather than thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRdUserAlbumListener;

final class UserAlbumCodeTask implements Runnable {
	final GetRdUserAlbumListener callback;
	final int code;

	UserAlbumCodeTask(GetRdUserAlbumListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onResult(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
