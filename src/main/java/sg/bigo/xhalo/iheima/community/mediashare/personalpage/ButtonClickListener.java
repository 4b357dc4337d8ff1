/*
 * Sends dialog button clicks to the edit activity held in the activity field, choosing the action
 * by the clicked view's id.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

/**
 * 对话框按钮点击
 * */
class ButtonClickListener implements View.OnClickListener{

    final VideoCommunityPersonalPageEditActivity activity;

    ButtonClickListener(VideoCommunityPersonalPageEditActivity a) {
        activity = a;
    }
    /**
     * Positive saves and negative finishes without saving; any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        // The id is checked against btn_positive and then btn_negative, so one listener instance
        // can serve both dialog buttons.
        if (v.getId() == R.id.btn_positive) {
            activity.saveUserInfo();
        } else if (v.getId() == R.id.btn_negative) {
            activity.finish();
        }
    }
    
}
