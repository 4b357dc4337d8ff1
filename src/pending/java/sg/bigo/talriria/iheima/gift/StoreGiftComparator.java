/*
 * Sorts store gift items by ascending sort index for the store gift list.
 */
package sg.bigo.talriria.iheima.gift;

import java.util.Comparator;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class StoreGiftComparator implements Comparator {

	final StoreGiftListCallback callback;

	StoreGiftComparator(StoreGiftListCallback storegiftlistcallback) {
		callback = storegiftlistcallback;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareByIndex((VGiftInfoV2) obj, (VGiftInfoV2) obj1);
	}

	public int compareByIndex(VGiftInfoV2 vgiftinfov2, VGiftInfoV2 vgiftinfov2_1) {
		// Result is negative when the first index is smaller, e.g. 2 - 5 = -3.
		return vgiftinfov2.sortIndex - vgiftinfov2_1.sortIndex;
	}
}
