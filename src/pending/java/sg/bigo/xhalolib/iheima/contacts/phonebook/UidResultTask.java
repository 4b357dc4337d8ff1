/*
 * Handles one service reply on the work handler. phones, uids and types are parallel arrays of the
 * same length. Entries of type 14 go to ContactIdStore and syncContacts, and the rest go to
 * AppUserUtils. Every entry is also cached in phoneUidCache.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import android.util.Pair;

import sg.bigo.xhalolib.iheima.content.AppUserUtils;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

class UidResultTask implements Runnable {
	
	final long[] phones;
	final StrangerPuller puller;
	final int[] types;
	final int[] uids;
	
	UidResultTask(StrangerPuller puller, long[] phones, int[] types, int[] uids) {
		this.puller = puller;
		this.phones = phones;
		this.types = types;
		this.uids = uids;
	}

	@Override
	public void run() {
		int length = phones.length;
		int contactCnt = 0;
		// Counts type 14 first so each output array is sized exactly. For example, types [14, 3,
		// 14] gives two contact slots and one other slot.
		for (int t : types) {
			if (t == 14) {
				contactCnt++;
			}
		}
		long[] contactPhones = new long[contactCnt];
		int[] contactUids = new int[contactCnt];
		long[] others = new long[length - contactCnt];
		int[] otherUids = new int[length - contactCnt];
		int[] otherTypes = new int[length - contactCnt];
		int contactIndex = 0;
		int otherIndex = 0;
		for (int i = 0; i < length; i++) {
			if (types[i] == 14) {
				contactPhones[contactIndex] = phones[i];
				contactUids[contactIndex] = uids[i];
				contactIndex++;
			} else {
				others[otherIndex] = phones[i];
				otherUids[otherIndex] = uids[i];
				otherTypes[otherIndex] = types[i]; 
				otherIndex++;
			}
			Pair<Integer, Integer> cache = new Pair<Integer, Integer>(uids[i], types[i]);
			String key = PhoneNumUtil.toPhoneString(phones[i]);
			puller.phoneUidCache.put(key, cache);
		}

		//reset uncontact uid/appId
		AppUserUtils.addOrUpdateAppUsers(puller.context, others, otherUids, otherTypes);
		ContactIdStore.getInstance().saveContactIds(contactPhones, contactUids);
		// Removes every number in the batch from the stored unpulled set, including those not sent
		// because they mapped to 0.
		SyncRecordStorage.getInstance().removePulledPhoneNumbers(puller.queryingPhones);
		// SyncCompleteCallback receives the type-14 uids and phones and continues the batch cycle
		// once syncing finishes.
		ContactManager.getInstance().syncContacts(contactPhones, contactUids, new SyncCompleteCallback(this, contactUids, contactPhones));
	}
}
