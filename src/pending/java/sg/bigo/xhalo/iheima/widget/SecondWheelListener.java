/*
 * Wheel listener that marks the second wheel's new value as selected in its adapter and redraws
 * that wheel.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.iheima.widget.wheelview.WheelChangeListener;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelView;

class SecondWheelListener implements WheelChangeListener {
    final HourPickerDialog dialog;

    SecondWheelListener(HourPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.secondAdapter.setSelectedIndex(newValue);
        dialog.secondWheel.invalidateWheel(true);
    }
}
