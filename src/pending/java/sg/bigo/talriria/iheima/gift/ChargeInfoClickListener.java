/*
 * Starts the dial-back charge info activity from the held gift store activity when a view is
 * clicked, then closes that activity's charge dialog.
 */
package sg.bigo.talriria.iheima.gift;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;

class ChargeInfoClickListener implements View.OnClickListener {

    final TalririaGiftStoreAndSendCountActivity activity;

    ChargeInfoClickListener(TalririaGiftStoreAndSendCountActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Opens the charge info screen, then dismisses the charge dialog if one is held.
        Intent intent = new Intent();
        intent.setClass(activity,
                DialbackChargeInfoActivity.class);
        activity.startActivity(intent);

        // A null dialog only skips the dismissal, and the screen above is launched anyway.
        if (activity.chargeDialog != null) {
            activity.chargeDialog.dismiss();
        }
    }
}
