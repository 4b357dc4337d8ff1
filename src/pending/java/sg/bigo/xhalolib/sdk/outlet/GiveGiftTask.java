/*
 * Holds a GiveGiftNotification and hands it to onGiveGiftNotification on the outlet's service when
 * run. The object is passed as is, and a RemoteException is only printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class GiveGiftTask implements Runnable {

	final GiveGiftNotification  notification;
	final OutletBase outlet;

	GiveGiftTask(OutletBase outlet, GiveGiftNotification  notification) {
		this.outlet = outlet;
		this.notification = notification;
	}

	@Override
	public void run() {
		try {
			outlet.service.onGiveGiftNotification(notification);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
