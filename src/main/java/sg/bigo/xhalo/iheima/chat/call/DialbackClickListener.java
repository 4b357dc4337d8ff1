package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.R;

/**
 * The push-failure alert's buttons (the alert hands both the same listener): the positive one places the call
 * through the phone's own dialer, the other closes the call screen.
 */
class DialbackClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    DialbackClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            activity.dialbackViaSystemCall();
        } else {
            activity.finish();
        }
    }
}
