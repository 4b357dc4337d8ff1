/*
 * Carries the reason given to GroupMapListener.onError and passes it to the wrapped listener's
 * onError when the posted task runs. A RemoteException there is only printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class GroupIntDeliveryTask implements Runnable {

	final GroupMapListener owner;
	final int reason;


	GroupIntDeliveryTask(GroupMapListener owner, int reason) {
		this.owner = owner;
		this.reason = reason;
	}


	@Override
	public void run() {
		try {
			owner.listener.onError(reason);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
