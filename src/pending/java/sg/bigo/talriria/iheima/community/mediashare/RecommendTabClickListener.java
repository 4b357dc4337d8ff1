/*
 * Switches the view pager to page 1 when it shows another page; clicks while already on page 1 are
 * ignored.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

/**
 * 点击顶部推荐按钮回调
 * 
 *
 */
class RecommendTabClickListener implements View.OnClickListener {
	final CommunityMediaShareActivity activity;
	
	RecommendTabClickListener(CommunityMediaShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.viewPager.getCurrentItem() != 1) {
			activity.viewPager.setCurrentItem(1);
		}
	}
}
