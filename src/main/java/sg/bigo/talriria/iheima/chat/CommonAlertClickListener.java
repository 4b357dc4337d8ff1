/*
 * Handles clicks on the shared alert's buttons. The positive button closes the timeline screen,
 * and every click then hides the alert.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

import sg.bigo.talriria.R;

class CommonAlertClickListener implements View.OnClickListener {
    final TimelineActivity activity;

    CommonAlertClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            activity.finish();
        }
        // Runs for every button, including after finish() on the positive one, so the alert is
        // hidden whichever button was pressed.
        activity.hideCommonAlert();
    }
}
