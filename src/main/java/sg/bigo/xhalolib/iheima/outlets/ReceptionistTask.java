package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistListener;

final class ReceptionistTask implements Runnable {
	final SelfReceptionistInfo info;
	final SelfReceptionistListener callback;
	final int errCode;

	ReceptionistTask(SelfReceptionistInfo info, SelfReceptionistListener callback, int errCode) {
		this.info = info;
		this.callback = callback;
		this.errCode = errCode;
	}

	@Override
	public void run() {
		try {
			// 0 is the code the callers pass with the info; any other code is an error.
			if (errCode == 0) {
				callback.onInfoUpdated(info);
			} else {
				callback.onError(errCode);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
