/*
 * Forwards every click to the media share activity's handleIntent, passing the clicked view along.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

class MediaShareClickListener implements View.OnClickListener {
    final CommunityMediaShareNewActivity activity;
    
    MediaShareClickListener(CommunityMediaShareNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleIntent(v);
    }
}
