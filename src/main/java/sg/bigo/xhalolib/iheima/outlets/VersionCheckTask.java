package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.update.VersionCheckListener;

final class VersionCheckTask implements Runnable {
	final VersionCheckListener callback;
	final AppVersion version;

	VersionCheckTask(VersionCheckListener callback, AppVersion version) {
		this.callback = callback;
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
