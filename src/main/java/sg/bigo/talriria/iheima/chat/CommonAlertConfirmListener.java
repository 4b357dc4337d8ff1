/*
 * Handles clicks on the confirm alert. Pressing btn_positive finishes the timeline screen, and any
 * click then hides the common alert.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

import sg.bigo.talriria.R;

class CommonAlertConfirmListener implements View.OnClickListener {
    final TimelineActivity activity;

    CommonAlertConfirmListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the positive button closes the screen; other buttons just dismiss the alert below.
        if (v.getId() == R.id.btn_positive) {
            activity.finish();
        }
        activity.hideCommonAlert();
    }
}
