/*
 * Moves the media share screen's pager to page 0 on click, skipping setCurrentItem when page 0 is
 * already current.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final CommunityMediaShareNewActivity activity;
    
    FirstTabClickListener(CommunityMediaShareNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pager.getCurrentItem() != 0) {
            activity.pager.setCurrentItem(0);
        }
    }
}
