/*
 * Closes the timeline screen on a back click. When the screen was opened from a room invite, it
 * first reports RESULT_OK to the caller.
 */
package sg.bigo.talriria.iheima.chat;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TimelineActivity activity;

    BackClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both branches finish. Only the invite path sets a result, so other callers get the
        // default result.
        if (activity.fromRoomInvite) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
