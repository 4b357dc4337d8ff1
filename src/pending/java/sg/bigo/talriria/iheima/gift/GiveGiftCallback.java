/*
 * Routes incoming give-gift events to the manager's handler, with false as the flag.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class GiveGiftCallback extends EmptyGiftCallback {
	
	final GiftManager manager;

	GiveGiftCallback(GiftManager manager) {
		this.manager = manager;
	}

	@Override
	public void onGiveGift(GiveGiftNotification notification) {
		manager.handleGiveGift(notification, false);
	}
}
