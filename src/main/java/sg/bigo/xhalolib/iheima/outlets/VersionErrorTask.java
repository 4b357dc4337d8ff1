package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class VersionErrorTask implements Runnable {

	final sg.bigo.xhalolib.sdk.update.VersionCheckListener callback;
	final int code;

	VersionErrorTask(sg.bigo.xhalolib.sdk.update.VersionCheckListener callback, int code) {
		super();
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			// Failure path for VersionCheckListener. VersionTask carries the success path with an
			// AppVersion.
			callback.onFailure(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
