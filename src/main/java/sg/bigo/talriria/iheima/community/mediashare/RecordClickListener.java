/*
 * Starts VideoRecordActivity from the media share screen's record button, tagging the launch as
 * coming from the community. Before launching it checks MediaShareUtil.canEnterRecord and reports
 * an enter-capture event carrying the current tab number.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;
import sg.bigo.talriria.iheima.d.UsagePrefs;

class RecordClickListener implements View.OnClickListener {
    final CommunityMediaShareNewActivity activity;
    
    RecordClickListener(CommunityMediaShareNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MediaShareUtil.canEnterRecord(activity.getApplicationContext())) {
            // When recording may not be entered, nothing is reported or launched.
            return;
        }
        
        Property params = new Property();
        params.putString("tab", String.valueOf(activity.currentTab));
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanEnterCapture", null, params);
        // Only on tab 0, and only when that fragment is a MediaShareFocusFragment showing its
        // empty view, does this become true; it then triggers a second event and is passed on as
        // EXTRA_FOCUS_RECOMMEND.
        boolean isEmptyGuide = false;
        if (activity.currentTab == 0) {
            Fragment f = activity.pagerAdapter.getItem(0);
            if (f instanceof MediaShareFocusFragment) {
                isEmptyGuide = ((MediaShareFocusFragment) f).isEmptyViewShown();
            }
        }
        if (isEmptyGuide) {
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanEnterCaptureWithoutFollow", null, params);
        }
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra(VideoRecordActivity.EXTRA_FOCUS_RECOMMEND, isEmptyGuide);
        intent.putExtra(VideoRecordActivity.EXTRA_STARTED_BY, VideoRecordActivity.STARTED_FROM_COMMUNITY);
        activity.startActivity(intent);
    }
}
