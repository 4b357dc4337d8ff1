/*
 * Turns a click on the view it is attached to into a call to the owning LowVersionInfoActivity's
 * update check.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.view.View;

class LowVersionClickListener implements View.OnClickListener {

    final LowVersionInfoActivity activity;

    LowVersionClickListener(LowVersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkForUpdate();
    }
}
