/*
 * Scrolling listener that keeps the dialog's scrolling flag true from when a wheel starts
 * scrolling until it finishes.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.iheima.widget.wheelview.WheelScrollingListener;
import sg.bigo.xhalo.iheima.widget.wheelview.WheelView;

class WheelScrollListener implements WheelScrollingListener {
    final HourPickerDialog dialog;

    WheelScrollListener(HourPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        dialog.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.scrolling = false;
    }
}
