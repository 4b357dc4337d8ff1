/*
 * Orders KKChat entries newest first by timestamp; MediaShareUtil.sortKKChats uses it.
 */
package sg.bigo.xhalo.iheima.community.mediashare.publish;

import java.util.Comparator;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKConstant;

final class KKChatComparator implements Comparator {
    KKChatComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareChats((KKConstant.KKChat) o1, (KKConstant.KKChat) o2);
    }

    public int compareChats(KKConstant.KKChat c1, KKConstant.KKChat c2) {
        // For c1 = 100 and c2 = 200 this returns 100, which is positive, so the 200 chat sorts
        // first.
        return (int) (c2.timestamp - c1.timestamp);
    }
}
