package sg.bigo.xhalo.iheima.community.mediashare.publish;

import java.util.Comparator;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

final class YYMessageComparator implements Comparator {
    YYMessageComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareMessages((YYMessage) o1, (YYMessage) o2);
    }

    public int compareMessages(YYMessage c1, YYMessage c2) {
        // Oldest first. For times 100 and 200 this returns -1, so the 100 message comes first.
        return c1.time < c2.time ? -1 : (c1.time == c2.time ? 0 : 1);
    }
}
