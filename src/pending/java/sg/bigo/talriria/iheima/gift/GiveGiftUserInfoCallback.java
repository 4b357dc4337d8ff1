/*
 * Once the sender's contact info loads, sends a gift message using the notification's icon and
 * type with the sender's name.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class GiveGiftUserInfoCallback implements UserInfoCache.UserInfoCallback {
	
	final GiveGiftNotification notification;
	final GiftManager manager;

	GiveGiftUserInfoCallback(GiftManager manager, GiveGiftNotification notification) {
		this.manager = manager;
		this.notification = notification;
	}

	@Override
	public void onGetUserInfo(ContactInfoStruct si) {
		// Null contact info sends nothing, so the gift message is dropped.
		if (si != null) {
			manager.sendMessageGift(notification.icon, notification.type, si.name, notification.uid);
		}
	}
}
