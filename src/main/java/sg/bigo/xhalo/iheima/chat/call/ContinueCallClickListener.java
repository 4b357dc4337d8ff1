package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

/**
 * Continue on the no-video tip at back press: the screen closes and the call goes on.
 */
class ContinueCallClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ContinueCallClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
