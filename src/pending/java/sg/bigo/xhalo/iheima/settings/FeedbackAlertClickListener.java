/*
 * Button handler for the feedback result alert, reading the response code through
 * FeedbackResultRunnable.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

class FeedbackAlertClickListener implements View.OnClickListener {
    final FeedbackResultRunnable owner;

    FeedbackAlertClickListener(FeedbackResultRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A code of 200 closes the feedback screen; any other code only hides the alert and keeps
        // the screen open.
        if (this.owner.pResponse.resCode == 200) {
            this.owner.owner.activity.finish();
        } else {
            this.owner.owner.activity.hideCommonAlert();
        }
    }
}
