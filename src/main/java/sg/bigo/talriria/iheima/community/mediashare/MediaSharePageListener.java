/*
 * Mirrors page changes of the media share pager into the activity's tab highlight by passing each
 * selected position to selectTab; scroll progress and scroll state changes are ignored.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import androidx.viewpager.widget.ViewPager;

class MediaSharePageListener implements ViewPager.OnPageChangeListener {
    final CommunityMediaShareNewActivity activity;
    
    MediaSharePageListener(CommunityMediaShareNewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
