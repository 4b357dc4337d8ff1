/*
 * Forwards clicks on the top bar's right text to the activity's openChargeInfo, which starts the
 * charge info screen.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.view.View;

class TopbarRightClickListener implements View.OnClickListener {

    final CreateRedPacketActivity activity;

    TopbarRightClickListener(CreateRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openChargeInfo();
    }
}
