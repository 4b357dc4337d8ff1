/*
 * Starts the share-to-gain charge activity from the held gift store activity when a view is
 * clicked, then closes that activity's charge dialog.
 */
package sg.bigo.talriria.iheima.gift;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;

class ShareGainClickListener implements View.OnClickListener {

    final TalririaGiftStoreAndSendCountActivity activity;

    ShareGainClickListener(TalririaGiftStoreAndSendCountActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Opens the share-to-gain screen, then dismisses the charge dialog if one is held.
        Intent intent = new Intent();
        intent.setClass(activity, ShareToGainChargeActivity.class);
        activity.startActivity(intent);

        // The launch comes first, so it runs even when no charge dialog exists.
        if (activity.chargeDialog != null) {
            activity.chargeDialog.dismiss();
        }
    }
}
