/*
 * Collects gift groups from a list request into a shared list, sorts it, notifies every manager
 * listener and then caches or replays. A pending give-gift notification, if any, is handled once
 * the list is ready.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.RemoteException;

import java.util.Collections;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class ExtraGiftListCallback extends EmptyGiftCallback {
    
	final GiveGiftNotification notification;
    final List list;
    final GiftManager manager;

    ExtraGiftListCallback(GiftManager giftmanager, List list, GiveGiftNotification givegiftnotification) {
        super();
    	manager = giftmanager;
        this.list = list;
        notification = givegiftnotification;
    }
	
	@Override
	public void onGiftGroups(int i, int j, VGiftGroupInfoV2[] groups) throws RemoteException {
		// With a zero result or null groups nothing is added, yet the list is still sorted and
		// listeners still notified.
		if (i != 0 && groups != null) {
			for (int k = 0; k < groups.length; k++) {
				for (int l = 0; l < groups[k].gifts.size(); l++) {
					list.add(groups[k].gifts.get(l));
				}
			}
		}
		Collections.sort(list, new ExtraGiftComparator(this));
		for (int i1 = 0; i1 < manager.listeners.size(); i1++) {
			if (manager.listeners.get(i1) != null) {
				manager.listeners.get(i1).onGiftListLoaded(list, j);
			}
		}
		
		// Only a result of type 1 is kept as the manager's extra gifts.
		if (j == 1) {
			manager.extraGifts = list;
		}
		
		// Replays a notification that arrived before the list was loaded, now that its gift can be
		// found.
		if (notification != null) {
			manager.handleGiveGift(notification, false);
		}
	}
}
