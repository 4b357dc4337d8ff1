/*
 * Result listener for a follow request on the given uids. On success it updates FollowManager,
 * shows a toast, marks the fragment as followed and broadcasts the add-follow action; on failure
 * nothing changes.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.community.mediashare.publish.FollowManager;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;

/**
* 加关注回调
*/
class FollowSuccessCallback implements ResultListener {

    final VideoCommunityPersonalPageFragment fragment;
    final int[] userIds;

    FollowSuccessCallback(VideoCommunityPersonalPageFragment f, int[] uids) {
        fragment = f;
        userIds = uids;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The application context is used here, but the toast and the broadcast go through
        // getActivity(), so the fragment must still be attached when this runs.
        FollowManager.getInstance(MyApplication.getAppContext()).updateFollows(userIds);
        Toast.makeText(fragment.getActivity(), "已关注", Toast.LENGTH_SHORT).show();
        // 关注成功
        fragment.isFollowed = true;
        Intent i = new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_ADD_FOLLOW");
        fragment.getActivity().sendBroadcast(i);
    }

    @Override
    public void onFailure(int arg0) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
