/*
 * Switches the chat screen's tab pager to page 0 when clicked, and does nothing if page 0 is
 * already shown.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

class ChatFirstTabClickListener implements View.OnClickListener {
    final CommunityMsgChatActivity activity;
    
    ChatFirstTabClickListener(CommunityMsgChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tabPager.getCurrentItem() != 0) {
            activity.tabPager.setCurrentItem(0);
        }
    }
}
