/*
 * Shows the feedback-failure alert after hiding the progress display, and does nothing if the
 * activity is already finished.
 */
package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.settings.FeedBackActivity;

public class FeedbackFailRunnable implements Runnable {
    final FeedBackActivity activity;

    public FeedbackFailRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The finished check keeps a late result from touching the views of a closed screen.
        if (!this.activity.isFinished()) {
            this.activity.hideProgress();
            this.activity.showCommonAlert(0, R.string.talriria_feedback_fail, null);
        }
    }
}
