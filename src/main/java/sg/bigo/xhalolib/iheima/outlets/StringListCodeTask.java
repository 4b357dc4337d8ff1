/*
 * Failure counterpart of StringListTask: run passes the code to StringListListener.onFailure and
 * prints any RemoteException instead of throwing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.StringListListener;

final class StringListCodeTask implements Runnable {
	final StringListListener callback;
	final int code;

	StringListCodeTask(StringListListener callback, int code) {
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
