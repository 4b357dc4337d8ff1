package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

/**
 * Hides the volume level overlay three seconds after the last volume key.
 */
class VolumeHideRunnable implements Runnable {
    final P2pCallActivity activity;

    VolumeHideRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.volumeAdjustLayout.setVisibility(View.GONE);
    }
}
