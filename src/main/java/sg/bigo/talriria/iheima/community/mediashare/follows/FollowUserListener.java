package sg.bigo.talriria.iheima.community.mediashare.follows;

import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.community.mediashare.publish.FollowManager;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * A follow sent from a row: followed, the row's relation turns to both ways (a fan's row) or
 * followed, and the community hears NOTIFY_KANKAN_ADD_FOLLOW; a refused follow is said.
 */
class FollowUserListener implements ResultListener {
    final FollowListModel model;
    final int uid;
    final int followType;

    FollowUserListener(FollowListModel model, int uid, int followType) {
        this.model = model;
        this.uid = uid;
        this.followType = followType;
    }

    @Override
    public void onSuccess() {
        FollowManager.getInstance(model.context).updateFollows(new int[]{uid});
        model.dispatchFollowChanged(uid, (byte) (followType == 2 ? 1 : 0));
        model.context.sendBroadcast(new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_ADD_FOLLOW"));
    }

    @Override
    public void onFailure(int errCode) {
        Toast.makeText(model.context, R.string.talriria_community_op_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
