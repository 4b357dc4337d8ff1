package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

/**
 * Takes the offer to place the call through the phone's own dialer after a push failure.
 */
class DialbackClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    DialbackClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialbackViaSystemCall();
    }
}
