/*
 * Moves the media share pager to page 1 on click, calling setCurrentItem only when another page is
 * showing.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final CommunityMediaShareNewActivity activity;
    
    SecondTabClickListener(CommunityMediaShareNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pager.getCurrentItem() != 1) {
            activity.pager.setCurrentItem(1);
        }
    }
}
