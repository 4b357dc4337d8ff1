package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.config.AppVersion;

final class VersionTask implements Runnable {

	final sg.bigo.xhalolib.sdk.update.VersionCheckListener callback;
	final AppVersion version;
	VersionTask(sg.bigo.xhalolib.sdk.update.VersionCheckListener callback, AppVersion version) {
		super();
		this.callback = callback;
		// The AppVersion is stored by reference, and a null version is passed to onSuccess
		// unchecked.
		this.version = version;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(version);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
