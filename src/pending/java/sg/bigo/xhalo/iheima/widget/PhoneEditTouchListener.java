/*
 * Touch listener that dismisses the phone field's popup on any touch.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.MotionEvent;
import android.view.View;

class PhoneEditTouchListener implements View.OnTouchListener {
    final PhoneEditText editText;

    PhoneEditTouchListener(PhoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        editText.dismissPopup();
        // Returning false leaves the event unconsumed, so normal touch handling still runs.
        return false;
    }
}
