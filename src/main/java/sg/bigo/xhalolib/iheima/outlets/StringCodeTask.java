package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.StringResultListener;

final class StringCodeTask implements Runnable {
	final StringResultListener callback;
	final String text;
	final int code;

	StringCodeTask(StringResultListener callback, String text, int code) {
		this.callback = callback;
		this.text = text;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onResult(text, code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
