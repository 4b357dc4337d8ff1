package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.namelist.NameListListener;

final class NameListTask implements Runnable {
	final NameListListener callback;
	final int code;
	final String[] names;

	NameListTask(NameListListener callback, int code, String[] names) {
		this.callback = callback;
		this.code = code;
		this.names = names;
	}

	@Override
	public void run() {
		try {
			callback.onResult(code, names);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
