package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

/**
 * OK on the camera failure alert: the alert goes away, the call goes on.
 */
class CameraFailedClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    CameraFailedClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
    }
}
