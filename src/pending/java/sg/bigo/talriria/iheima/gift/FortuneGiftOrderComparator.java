/*
 * Orders gifts ascending by sortKey by subtracting keys: keys 5 and 2 give 3, so the gift with key
 * 2 sorts first.
 */
package sg.bigo.talriria.iheima.gift;

import java.util.Comparator;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class FortuneGiftOrderComparator implements Comparator {
    final FortuneGiftGroupCallback owner;

    FortuneGiftOrderComparator(FortuneGiftGroupCallback owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Elements that are not VGiftInfoV2 make this cast throw.
        return compareByOrder((VGiftInfoV2)lhs,(VGiftInfoV2)rhs);
    }

    public int compareByOrder(VGiftInfoV2 gift1, VGiftInfoV2 gift2){
        return gift1.sortKey - gift2.sortKey;
    }
}
