/*
 * Forwards every click, whatever the view, to the edit activity's showExitConfirm, keeping no
 * state beyond that activity.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.view.View;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

/**
* 动作点击
*/
class ActionClickListener implements View.OnClickListener{

    /**
     * Set once by the constructor; a null activity makes onClick throw.
     */
    final VideoCommunityPersonalPageEditActivity activity;

    ActionClickListener(VideoCommunityPersonalPageEditActivity a) {
        activity = a;
    }
    /**
     * The action button follows the same path as back.
     */
    @Override
    public void onClick(View v) {
        activity.showExitConfirm();
    }

}
