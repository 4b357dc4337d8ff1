/*
 * Result listener for an unfollow request. On success it logs, shows a toast, refreshes
 * FollowManager for userId and broadcasts the delete-follow action so other screens can react; on
 * failure nothing is shown or updated.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.talriria.iheima.community.mediashare.publish.FollowManager;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
* 取关回调
*/
class UnfollowCallback implements ResultListener {

    final VideoCommunityPersonalPageActivity activity;
    final int userId;

    UnfollowCallback(VideoCommunityPersonalPageActivity a, int id) {
        activity = a;
        userId = id;
    }

    @Override
    public void onSuccess() throws RemoteException {

        LogUtil.info(VideoCommunityPersonalPageActivity.TAG, "delFollow success");

        Toast.makeText(activity, "已取消关注", Toast.LENGTH_SHORT).show();

        // Only this one uid is passed, wrapped in a single-element array because updateFollows
        // takes an int[].
        FollowManager.getInstance(activity.getApplicationContext()).updateFollows(
                new int[]{userId});
        // 发送取关的广播
        Intent in = new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_DELETE_FOLLOW");
        activity.sendBroadcast(in);
    }

    @Override
    public void onFailure(int arg0) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }


}
