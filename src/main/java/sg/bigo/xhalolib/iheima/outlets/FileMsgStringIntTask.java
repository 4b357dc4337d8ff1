/*
 * Passes an int code and a String to a FileStateListener's onResult when run. The String is
 * forwarded as given, even if null, and a RemoteException is printed instead of thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class FileMsgStringIntTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.filemsg.FileStateListener callback;
	final int code;
	final String text;
	FileMsgStringIntTask(sg.bigo.xhalolib.sdk.module.filemsg.FileStateListener callback, int code, String text) {
		super();
		this.callback = callback;
		this.code = code;
		this.text = text;
	}
	@Override
	public void run() {
		try {
			callback.onResult(code, text);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
