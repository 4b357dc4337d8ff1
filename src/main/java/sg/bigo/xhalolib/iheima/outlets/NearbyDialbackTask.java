package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.dialback.NearbyDialbackListener;

final class NearbyDialbackTask implements Runnable {
	final NearbyDialbackListener callback;
	final double latitude;
	final double longitude;
	final Map uids;

	NearbyDialbackTask(NearbyDialbackListener callback, double latitude, double longitude, Map uids) {
		this.callback = callback;
		this.latitude = latitude;
		this.longitude = longitude;
		this.uids = uids;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(latitude, longitude, uids);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
