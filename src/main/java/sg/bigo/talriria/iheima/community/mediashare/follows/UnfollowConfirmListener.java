/*
 * Sends the unfollow as soon as the confirm sheet reports a click, whatever the item index. When
 * the follow service answers, it asks FollowManager to refresh its record for uids, tells the
 * model the row's new relation, and broadcasts the change, in that order.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

import android.content.Intent;

import sg.bigo.talriria.iheima.community.mediashare.publish.FollowManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;

/**
 * The unfollow question: "unfollow" sends it; once done the row shows the new relation and the
 * community hears NOTIFY_KANKAN_DELETE_FOLLOW. Cancel sends nothing.
 */
class UnfollowConfirmListener implements CommonDialog.ActionSheetCallback {
    final FollowListModel model;
    final int[] uids;
    final int uid;

    UnfollowConfirmListener(FollowListModel model, int[] uids, int uid) {
        this.model = model;
        this.uids = uids;
        this.uid = uid;
    }

    @Override
    public void onItemClick(int item) {
        try {
            // The row shows the relation byte that the service returns through relationOf, not the
            // 0 that is sent here.
            FollowsHelper.subscribeFollowStatus(uid, (byte) 0, new NewRelationListener.Stub() {
                @Override
                public void onNewRelation(int target, byte relation) {
                    FollowManager.getInstance(model.context).updateFollows(uids);
                    model.dispatchFollowChanged(uid, FollowListModel.relationOf(relation));
                    model.context.sendBroadcast(new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_DELETE_FOLLOW"));
                }

                // An error leaves the row, FollowManager and the broadcast untouched.
                @Override
                public void onError(int code) {
                }
            });
        } catch (YYServiceUnboundException e) {
            // With the service unbound, no request goes out and neither listener method ever runs.
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }
}
