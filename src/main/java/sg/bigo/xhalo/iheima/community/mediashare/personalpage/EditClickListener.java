package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.view.View;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

/**
* 编辑界面的完成按钮
*/
class EditClickListener implements View.OnClickListener{

    final VideoCommunityPersonalPageEditActivity activity;

    EditClickListener(VideoCommunityPersonalPageEditActivity a) {
        activity = a;
    }
    /**
     * The Done button saves through the same path as the dialog's positive button.
     */
    @Override
    public void onClick(View v) {
        activity.saveUserInfo();
    }


}
