package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

/**
 * The back button of the voice call layout hangs the call up.
 */
class HangUpClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    HangUpClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hangUp();
    }
}
