/*
 * Wheel listener that marks the first wheel's new value as selected in its adapter and redraws
 * that wheel.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.iheima.widget.wheelview.WheelChangeListener;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelView;

class FirstWheelListener implements WheelChangeListener {
    final HourPickerDialog dialog;

    FirstWheelListener(HourPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.firstAdapter.setSelectedIndex(newValue);
        dialog.firstWheel.invalidateWheel(true);
    }
}
