/*
 * Handles the record button. When MediaShareUtil.canEnterRecord allows it, the click reports a
 * capture event tagged with the current tab and opens VideoRecordActivity. If tab 0's page is a
 * MediaShareFocusFragment in recommend mode, a second event is also reported, and the activity
 * gets true for key_focus_recommend.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.community.mediashare.VideoRecordActivity;

class FragmentRecordButtonClickListener implements View.OnClickListener {
    final CommunityMediaShareFragment fragment;

    FragmentRecordButtonClickListener(CommunityMediaShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When recording is blocked, canEnterRecord has already shown its toast, so the click does
        // nothing more.
        if (MediaShareUtil.canEnterRecord(fragment.getActivity().getApplicationContext())) {
            Property statProp = new Property();
            statProp.putString("tab", String.valueOf(this.fragment.currentTab));
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanEnterCapture", null, statProp);
            Fragment item;
            boolean focusRecommend = false;
            // The page is fetched only on tab 0; any other tab, or a page of another type, leaves
            // focusRecommend false.
            if (this.fragment.currentTab == 0
                    && (item = this.fragment.pagerAdapter.getItem(0)) instanceof MediaShareFocusFragment) {
                focusRecommend = ((MediaShareFocusFragment) item).isRecommendMode();
            }
            if (focusRecommend) {
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanEnterCaptureWithoutFollow", null, statProp);
            }
            Intent intent = new Intent(this.fragment.getActivity(), VideoRecordActivity.class);
            intent.putExtra("key_focus_recommend", focusRecommend);
            intent.putExtra("key_started_by", 1);
            this.fragment.startActivity(intent);
        }
    }
}
