/*
 * Posted by SignalLevelController five seconds after the signal becomes usable. It clears the
 * controller's shown flag, so updateVisibility then keeps the badge GONE, and it sets the view
 * GONE itself only when autoHide is false.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

class HideSignalRunnable implements Runnable {
    final SignalLevelController controller;

    HideSignalRunnable(SignalLevelController signalLevelController) {
        this.controller = signalLevelController;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            if (this.controller.levelBackground != null) {
                this.controller.shown = false;
                if (!this.controller.autoHide) {
                    this.controller.levelBackground.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }
}
