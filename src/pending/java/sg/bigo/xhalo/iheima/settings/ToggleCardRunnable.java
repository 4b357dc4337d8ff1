/*
 * Decides whether a label card shows its expanded view: always when it should expand, and
 * otherwise only when its content is not overflowed.
 */
package sg.bigo.xhalo.iheima.settings;

import sg.bigo.talriria.iheima.settings.LabelSettingItemCardView;

class ToggleCardRunnable implements Runnable {
    final LabelSettingItemCardView cardView;

    ToggleCardRunnable(LabelSettingItemCardView labelSettingItemCardView) {
        this.cardView = labelSettingItemCardView;
    }

    @Override
    public void run() {
        boolean z = true;
        // Outcomes: shouldExpand gives true; otherwise an overflowed card gives false and a card
        // that is not overflowed gives true.
        if (this.cardView.isShouldExpand()) {
            this.cardView.updateExpandView(true);
            return;
        }
        LabelSettingItemCardView labelSettingItemCardView = this.cardView;
        if (this.cardView.isOverflowed()) {
            z = false;
        }
        labelSettingItemCardView.updateExpandView(z);
    }
}
