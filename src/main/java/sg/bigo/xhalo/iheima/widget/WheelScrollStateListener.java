/*
 * Tracks whether the first wheel is scrolling, so the dialog's OK button ignores taps during a
 * scroll. When scrolling stops it rechecks the second wheel's range.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.iheima.widget.wheelview.WheelScrollingListener;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelView;

class WheelScrollStateListener implements WheelScrollingListener {
    
    final YearMonthWheelDialog dialog;

    WheelScrollStateListener(YearMonthWheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        dialog.mScrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.mScrolling = false;
        dialog.updateMonthRange();
    }
}
