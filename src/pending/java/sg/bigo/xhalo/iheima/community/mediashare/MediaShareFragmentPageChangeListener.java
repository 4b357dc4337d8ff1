/*
 * Forwards the newly selected page index to the fragment's onTabSelected. The scroll callbacks are
 * left empty, so only a page selection reaches the fragment, never the drag steps before it.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import androidx.viewpager.widget.ViewPager;

class MediaShareFragmentPageChangeListener implements ViewPager.OnPageChangeListener {
    final CommunityMediaShareFragment fragment;

    MediaShareFragmentPageChangeListener(CommunityMediaShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        fragment.onTabSelected(index);
    }
}
