/*
 * Passes a raw Map by reference to the holder's onMap when run, so the listener sees changes made
 * to the map before then. A null listener at run time skips delivery.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class MapNotifyTask implements Runnable {

	MapNotifyTask(CallbackHolder holder, Map map) {
		this.owner = holder;
		this.map = map;
	}

	final CallbackHolder owner;
	final Map map;

	@Override
	public void run() {
		if (owner.callback == null) {
			return;
		}
		try {
			owner.callback.onMap(map);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
