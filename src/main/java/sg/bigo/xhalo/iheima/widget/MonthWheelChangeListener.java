/*
 * Runs when the second wheel settles on a new item: it stores that index in the dialog's second
 * adapter and redraws the wheel so the highlight sizes and colors follow. It then rechecks that
 * wheel's range against the first wheel.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.iheima.widget.wheelview.WheelChangeListener;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelView;

class MonthWheelChangeListener implements WheelChangeListener {

    final YearMonthWheelDialog dialog;

    MonthWheelChangeListener(YearMonthWheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.mMonthAdapter.setIndex(newValue);
        dialog.mSecondWheel.invalidateWheel(true);
        dialog.updateMonthRange();
    }
}
