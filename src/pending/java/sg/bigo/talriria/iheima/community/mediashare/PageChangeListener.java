/*
 * Bridges a ViewPager to the activity: each page selection is passed to onTabSelected as the new
 * page index.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final CommunityMediaShareActivity activity;
	
	PageChangeListener(CommunityMediaShareActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Left empty, so partial swipes never change the selected tab.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		// Only page selection matters; the scroll callbacks do nothing.
		activity.onTabSelected(page);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
