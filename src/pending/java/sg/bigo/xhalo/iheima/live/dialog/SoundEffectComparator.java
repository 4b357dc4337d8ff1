/*
 * Orders SoundEffectItems by descending sortOrder, returning 0 on ties.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import java.util.Comparator;

// most used effects first
class SoundEffectComparator implements Comparator {
    final SoundEffectPopupDialog dialog;

    SoundEffectComparator(SoundEffectPopupDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Both arguments must be SoundEffectItems; any other object fails the cast.
     */
    @Override
    public int compare(Object o, Object o1) {
        return compareItems((SoundEffectPopupDialog.SoundEffectItem) o, (SoundEffectPopupDialog.SoundEffectItem) o1);
    }

    /**
     * E.g. sortOrder 5 against 2 returns -1, putting 5 first; comparing with < and > instead of
     * subtracting means large counts cannot overflow.
     */
    public int compareItems(SoundEffectPopupDialog.SoundEffectItem object, SoundEffectPopupDialog.SoundEffectItem object1) {
        if (object.sortOrder < object1.sortOrder) {
            return 1;
        } else if (object.sortOrder > object1.sortOrder) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object object) {
        return false;
    }
}
