package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.view.View;

/**
* 动作点击
*/
class ActionClickListener implements View.OnClickListener{

    final VideoCommunityPersonalPageEditActivity activity;

    ActionClickListener(VideoCommunityPersonalPageEditActivity a) {
        activity = a;
    }
    /**
     * The action button follows the same path as back.
     */
    @Override
    public void onClick(View v) {
        activity.onBackClicked();
    }

}
