/*
 * Failure counterpart of RoomPageTask: run calls RoomPageListener.onFailure with the stored code
 * and prints any RemoteException instead of rethrowing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomPageListener;

final class RoomPageCodeTask implements Runnable {
	final RoomPageListener callback;
	final int code;

	RoomPageCodeTask(RoomPageListener callback, int code) {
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
