package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.OperationListener;

final class OperationTextTask implements Runnable {
	final OperationListener callback;
	final int code;
	final String text;

	OperationTextTask(OperationListener callback, int code, String text) {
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
