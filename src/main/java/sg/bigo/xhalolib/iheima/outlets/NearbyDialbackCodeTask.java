package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.NearbyDialbackListener;

final class NearbyDialbackCodeTask implements Runnable {
	final NearbyDialbackListener callback;
	final int code;

	NearbyDialbackCodeTask(NearbyDialbackListener callback, int code) {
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
