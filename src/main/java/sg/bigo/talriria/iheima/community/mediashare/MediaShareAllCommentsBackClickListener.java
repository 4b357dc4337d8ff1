/*
 * Click handler that closes the all-comments screen through the held activity's back handling,
 * then hides that activity's soft keyboard.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

class MediaShareAllCommentsBackClickListener implements View.OnClickListener {
    final MediaShareDetailAllCommentsActivity activity;
    MediaShareAllCommentsBackClickListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.hideKeyboard();
    }
}
