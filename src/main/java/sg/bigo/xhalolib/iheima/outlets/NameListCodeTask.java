package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.namelist.NameListListener;

final class NameListCodeTask implements Runnable {
	final NameListListener callback;
	final int code;

	NameListCodeTask(NameListListener callback, int code) {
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
