package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.update.VersionCheckListener;

final class VersionCheckErrorTask implements Runnable {
	final VersionCheckListener callback;
	final int code;

	VersionCheckErrorTask(VersionCheckListener callback, int code) {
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
