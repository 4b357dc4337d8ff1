/*
 * Shows the feedback outcome in a common alert with a single OK button, whose click is handled by
 * FeedbackAlertClickListener.
 */
package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.proto.feedback.FeedbackResponse;

class FeedbackResultRunnable implements Runnable {
    final FeedbackResponseCallback owner;
    final FeedbackResponse pResponse;

    FeedbackResultRunnable(FeedbackResponseCallback owner, FeedbackResponse response) {
        this.owner = owner;
        this.pResponse = response;
    }

    @Override
    public void run() {
        // Only code 200 selects the success message; every other code selects the failure message.
        this.owner.activity.showCommonAlert(0, this.pResponse.resCode != 200 ? R.string.talriria_feedback_fail : R.string.talriria_feedback_success, R.string.talriria_ok, false, new FeedbackAlertClickListener(this));
    }
}
