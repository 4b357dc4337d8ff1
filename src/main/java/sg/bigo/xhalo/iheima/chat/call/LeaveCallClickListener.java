package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

/**
 * OK on the leave-call alert before the call is connected: the call is hung up.
 */
class LeaveCallClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    LeaveCallClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hangUp();
    }
}
