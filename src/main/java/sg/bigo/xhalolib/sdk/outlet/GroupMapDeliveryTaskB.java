/*
 * Hands the map from GroupMapStringAdapter.onResult to the wrapped listener's onResult when run.
 * The same map reference is passed on, and a RemoteException is only printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class GroupMapDeliveryTaskB implements Runnable {

	final GroupMapStringAdapter owner;
	final Map map;

	GroupMapDeliveryTaskB(GroupMapStringAdapter owner, Map map) {
		this.owner = owner;
		this.map = map;
	}


	@Override
	public void run() {
		try {
			owner.listener.onResult(map);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
