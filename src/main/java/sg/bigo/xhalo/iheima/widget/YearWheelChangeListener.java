/*
 * Runs when the first wheel settles on a new item: it stores that index in the year adapter,
 * redraws the wheel and raises the second wheel's lower bound to the new year.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.iheima.widget.wheelview.WheelChangeListener;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelView;

class YearWheelChangeListener implements WheelChangeListener {
    
    final YearMonthWheelDialog dialog;

    YearWheelChangeListener(YearMonthWheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.mYearAdapter.setIndex(newValue);
        dialog.mFirstWheel.invalidateWheel(true);
        dialog.updateMonthRange();
    }
}
