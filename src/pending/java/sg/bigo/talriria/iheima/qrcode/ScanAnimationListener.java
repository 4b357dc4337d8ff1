/*
 * Makes the scan light view visible when the scan-line animation starts. It reaches the activity
 * through the layout runnable that created it, and ignores repeat and end events.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.view.View;
import android.view.animation.Animation;

class ScanAnimationListener implements Animation.AnimationListener {

    final ScanLayoutRunnable runnable;

    ScanAnimationListener(ScanLayoutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        runnable.activity.scanLightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

}
