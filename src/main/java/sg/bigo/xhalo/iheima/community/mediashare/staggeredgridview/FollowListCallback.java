/*
 * Receives the user's follow list and picks what the focus fragment shows next. With at least one
 * followed user it posts a task that sets view state 3. With none, it either enters view state 1
 * and asks once for followed users, or checks for posts, depending on the first-entry flag.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;

class FollowListCallback implements RelatedUserInfoListener {
    final MediaShareFocusFragment fragment;

    FollowListCallback(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errCode) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfos(int ownerUid, int errCode, int total, List<FollowUserInfo> list, byte type) throws RemoteException {
        // Masking with 4294967295L logs the uid as unsigned, so an int of -1 prints as 4294967295.
        Log.d("MediaShareFocusFragment", "ownerUid:" + (((long) ownerUid) & 4294967295L) + ",res:" + errCode + ",total:" + total + ",option:" + type);
        if (total > 0) {
            this.fragment.mUIHandler.post(new FollowListRefreshTask(this));
        } else if (this.fragment.getActivity() != null) {
            if (KankanPrefs.isFirstEnterFocus(this.fragment.getActivity())) {
                MediaShareFocusFragment.updateViewStateOf(this.fragment, 1);
                // recomLoaded keeps later empty replies from asking for followed users again.
                if (!this.fragment.recomLoaded) {
                    this.fragment.checkFollowedUsers();
                    this.fragment.recomLoaded = true;
                }
            } else {
                this.fragment.checkHasPosts();
            }
        }
    }
}
