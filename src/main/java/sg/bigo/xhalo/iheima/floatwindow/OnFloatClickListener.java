package sg.bigo.xhalo.iheima.floatwindow;

import android.view.View;

/**
 * Click listener for the floating window.
 */
public interface OnFloatClickListener extends View.OnClickListener {
    /**
     * This only redeclares onClick, so any View.OnClickListener body fits.
     */
    @Override
    void onClick(View v);
}
