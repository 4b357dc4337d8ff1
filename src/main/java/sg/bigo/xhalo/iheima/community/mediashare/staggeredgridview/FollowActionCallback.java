/*
 * Handles the reply to a follow request made from the focus fragment. On success it shows a toast,
 * records the followed uids in the shared follow manager and reloads the fragment's focus data. On
 * failure it only shows a toast asking the user to retry.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.community.mediashare.publish.FollowManager;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;

class FollowActionCallback implements ResultListener {
    final MediaShareFocusFragment fragment;
    /**
     * Uids sent in the follow request, passed unchanged to the follow manager on success.
     */
    final int[] followedUids;

    FollowActionCallback(MediaShareFocusFragment fragment, int[] followedUids) {
        this.fragment = fragment;
        this.followedUids = followedUids;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Toast.makeText(this.fragment.getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
        FollowManager.getInstance(MyApplication.getAppContext()).addFollows(this.followedUids);
        this.fragment.refreshFocusData();
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        Toast.makeText(this.fragment.getActivity(), "关注失败，请稍候再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
