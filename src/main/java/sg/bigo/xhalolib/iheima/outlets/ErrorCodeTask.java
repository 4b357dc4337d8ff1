/*
 * Hands a stored result code to an ErrorCodeListener's onResult when run. Any RemoteException the
 * listener throws is printed and not propagated.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.genera.ErrorCodeListener;

final class ErrorCodeTask implements Runnable {
	final ErrorCodeListener callback;
	final int code;

	ErrorCodeTask(ErrorCodeListener callback, int code) {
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
