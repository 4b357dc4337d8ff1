/*
 * Follow-manager listener that keeps an open LiveUserInfoDialog in step: relation changes redraw
 * its follow button and count updates show the new fans count, while events that arrive when the
 * dialog is hidden are dropped.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.xhalo.iheima.follows.relation.FollowManager;

class FollowStatusCallback extends FollowManager.EmptyFollowListener {
    final LiveUserInfoDialog owner;

    FollowStatusCallback(LiveUserInfoDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onFollowChanged(int uid, byte newRelation) {
        if (owner.isShowing()) {
            owner.updateFollowButton();
        }
    }

    @Override
    public void onCountsUpdated(FollowsCountStruct countStruct) {
        if (owner.isShowing()) {
            owner.showFansCount(countStruct.fansCount);
        }
    }
}
