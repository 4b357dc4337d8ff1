package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

/**
 * Clicks on the video view's controls go to the activity's click handler.
 */
class CallClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    CallClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
