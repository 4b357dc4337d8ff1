/*
 * Switches the view pager to page 0 when it shows another page; clicks while already on page 0 are
 * ignored.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

/**
 * 点击顶部关注按钮回调
 * 
 *
 */
class FocusTabClickListener implements View.OnClickListener {
	final CommunityMediaShareActivity activity;
	
	FocusTabClickListener(CommunityMediaShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.viewPager.getCurrentItem() != 0) {
			activity.viewPager.setCurrentItem(0);
		}
	}
}
