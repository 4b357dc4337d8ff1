/*
 * Measures the play dialog's title bar once, after layout. anchorX becomes the largest side of the
 * minimize and quit buttons, and anchorY becomes the title layout's height. The drag listener uses
 * both values to find the title strip.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.Build;
import android.view.ViewTreeObserver;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

class PlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LiveMusicPlayDialog playDialog;

    PlayLayoutListener(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself on its first call; below API 16 only the older
        // removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT < 16) {
            this.playDialog.titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.playDialog.titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        int w = Math.max(this.playDialog.minimizeButton.getWidth(), this.playDialog.quitButton.getWidth());
        int h = Math.max(this.playDialog.minimizeButton.getHeight(), this.playDialog.quitButton.getHeight());
        // For example, buttons of 40x48 and 44x44 give w 44 and h 48, so anchorX is 48.
        this.playDialog.anchorX = Math.max(w, h);
        this.playDialog.anchorY = this.playDialog.titleLayout.getHeight();
    }
}
