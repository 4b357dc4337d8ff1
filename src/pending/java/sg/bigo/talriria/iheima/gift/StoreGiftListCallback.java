/*
 * Fills the shared list with gifts from every returned group, sorts it by index, and reports it to
 * each listener with its type. The normal list is cached on the manager, and a waiting give-gift
 * notification is then handled.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.RemoteException;

import java.util.Collections;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class StoreGiftListCallback extends EmptyGiftCallback {
	
	final GiveGiftNotification notification;
	final List list;
	final GiftManager manager;

    StoreGiftListCallback(GiftManager giftmanager, List list, GiveGiftNotification givegiftnotification) {
        super();
    	manager = giftmanager;
        this.list = list;
        notification = givegiftnotification;
    }

	@Override
	public void onGiftGroups(int result, int type, VGiftGroupInfoV2[] groups) throws RemoteException {
		// Even with no groups the callback continues, so listeners learn that loading finished
		// with whatever the list holds.
		if (result != 0 && groups != null) {
			for (int i = 0; i < groups.length; i++) {
				for (int n = 0; n < groups[i].gifts.size(); n++) {
					list.add(groups[i].gifts.get(n));
				}
			}
		}

		Collections.sort(list, new StoreGiftComparator(this));

		for (int k = 0; k < manager.listeners.size(); k++) {
			if (manager.listeners.get(k) != null) {
				manager.listeners.get(k).onGiftListLoaded(list, type);
			}
		}

		// Other types are passed to listeners but not cached as normal gifts.
		if (type == GiftManager.TYPE_NORMAL) {
			manager.normalGifts = list;
		}

		// Handled after caching so the notification's gift can be looked up in the new list.
		if (notification != null) {
			manager.handleGiveGift(notification, false);
		}
	}
}
