/*
 * Orders gift items ascending by their sort index, for sorting the extra gift list.
 */
package sg.bigo.talriria.iheima.gift;

import java.util.Comparator;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class ExtraGiftComparator implements Comparator {
    
	final ExtraGiftListCallback callback;

    ExtraGiftComparator(ExtraGiftListCallback extragiftlistcallback) {
        super();
    	callback = extragiftlistcallback;
    }
    
	@Override
	public int compare(Object obj, Object obj1) {
		return compareByIndex((VGiftInfoV2) obj, (VGiftInfoV2) obj1);
	}
	
	public int compareByIndex(VGiftInfoV2 vgiftinfov2, VGiftInfoV2 vgiftinfov2_1) {
		// Subtraction gives the sign: indices 3 and 7 give -4, so index 3 sorts first.
		return vgiftinfov2.sortIndex - vgiftinfov2_1.sortIndex;
	}
}
