/*
 * Brings the chat screen's tab pager back to page 0 on click; a click while page 0 is current
 * leaves the pager untouched.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

class ChatHomeTabClickListener implements View.OnClickListener {
    final CommunityMsgChatActivity activity;
    
    ChatHomeTabClickListener(CommunityMsgChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tabPager.getCurrentItem() != 0) {
            activity.tabPager.setCurrentItem(0);
        }
    }
}
