package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.DialbackLevelListener;

final class DialbackLevelCodeTask implements Runnable {
	final DialbackLevelListener callback;
	final int code;

	DialbackLevelCodeTask(DialbackLevelListener callback, int code) {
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
