/*
 * Forwards every click on the views it is set on to the activity's onViewClick, which tells them
 * apart by view.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class MediaShareActivityClickListener implements View.OnClickListener {
    final CommunityMediaShareActivity activity;

    MediaShareActivityClickListener(CommunityMediaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onViewClick(v);
    }
}
