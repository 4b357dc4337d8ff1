package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.config.AppVersion;

final class VersionTask implements Runnable {

	final sg.bigo.xhalolib.sdk.callback.AppVersionListener callback;
	final AppVersion version;
	VersionTask(sg.bigo.xhalolib.sdk.callback.AppVersionListener callback, AppVersion version) {
		super();
		this.callback = callback;
		// The AppVersion is stored by reference, and a null version is passed to onAppVersion
		// unchecked.
		this.version = version;
	}

	@Override
	public void run() {
		try {
			callback.onAppVersion(version);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
