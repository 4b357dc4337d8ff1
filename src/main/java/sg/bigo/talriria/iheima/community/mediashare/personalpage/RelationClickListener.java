/*
 * Opens the more-options menu only when a user is logged in and the page shows someone else.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.view.View;

/**
* 关系点击
*/
class RelationClickListener implements View.OnClickListener{

    final VideoCommunityPersonalPageActivity activity;

    RelationClickListener(VideoCommunityPersonalPageActivity a) {
        activity = a;
    }
    @Override
    public void onClick(View v) {
        final int self = activity.getMyUid();
        // For example, self 5 with target 0 or 7 opens the menu, while target 5, or self 0, does
        // nothing.
        if (self != 0 && (activity.targetUid == 0 || activity.targetUid != self)) {
            activity.showMoreOptions();
        }
    }
    
    
    
}
