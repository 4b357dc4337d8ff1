/*
 * Hands the map from GroupMapListener.onResult to the wrapped listener's onResult when run. The
 * same map reference is passed on, and a RemoteException is only printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class GroupMapDeliveryTask implements Runnable {

	final GroupMapListener owner;
	final Map map;

	GroupMapDeliveryTask(GroupMapListener owner, Map map) {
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
