/*
 * Opens VideoRecordActivity when MediaShareUtil.canEnterRecord allows it, first reporting an
 * enter-capture event tagged with the current tab. When tab 0 holds a MediaShareFocusFragment that
 * shows recommendations, it reports a second event and passes that fact to the record screen as an
 * extra.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.talriria.iheima.d.UsagePrefs;

class RecordButtonClickListener implements View.OnClickListener {
	final CommunityMediaShareActivity activity;
	RecordButtonClickListener(CommunityMediaShareActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) {
		if (MediaShareUtil.canEnterRecord(activity.getApplicationContext())) {
			
			Fragment f;
			boolean focusRecommend = false;
			// The same property is used for both events, so each one carries the tab.
			Property property = new Property();
            property.putString("tab", String.valueOf(activity.currentTab));
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanEnterCapture", null, property);
			
            if (activity.currentTab == 0) {
			    f = activity.pagerAdapter.getItem(0);
			    // Any other fragment type leaves focusRecommend false, as does every tab other
			    // than 0.
			    if (f instanceof MediaShareFocusFragment) {
			        focusRecommend = ((MediaShareFocusFragment) f).isRecommendShown();
			    }
            }
            if (focusRecommend) {
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanEnterCaptureWithoutFollow", null, property);
            }
            
            
            Intent it = new Intent(activity, VideoRecordActivity.class);
			it.putExtra("key_focus_recommend", focusRecommend);
			it.putExtra("key_started_by", 1);
			activity.startActivity(it);
		}
	}
}
