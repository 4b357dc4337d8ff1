/*
 * Holds a GiveFaceNotification and hands it to onGiveFaceNotification on the outlet's service when
 * run. The object is passed as is, and a RemoteException is only printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;

class GiveFaceTask implements Runnable {

	final GiveFaceNotification notification;
	final OutletBase outlet;

	GiveFaceTask(OutletBase outlet, GiveFaceNotification notification) {
		this.outlet = outlet;
		this.notification = notification;
	}

	@Override
	public void run() {
		try {
			outlet.service.onGiveFaceNotification(notification);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
