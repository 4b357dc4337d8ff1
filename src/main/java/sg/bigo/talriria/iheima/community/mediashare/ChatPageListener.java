/*
 * Keeps the chat screen's tab highlight in step with its pager: each selected position goes to
 * selectTab, and selecting page 0 also calls onShow on firstPage when that object exists.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import androidx.viewpager.widget.ViewPager;

class ChatPageListener implements ViewPager.OnPageChangeListener {
    final CommunityMsgChatActivity activity;
    
    ChatPageListener(CommunityMsgChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
        if (position == 0 && activity.firstPage != null) {
            activity.firstPage.onShow();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
