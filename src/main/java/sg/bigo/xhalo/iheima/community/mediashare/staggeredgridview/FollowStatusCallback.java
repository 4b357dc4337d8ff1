package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;

/**
 * Whether the user follows anyone: then the focus list shows their videos; else whether the user
 * posted videos decides (checkHasPosts).
 */
final class FollowStatusCallback implements RelatedUserInfoListener {
    final MediaShareFocusFragment fragment;

    FollowStatusCallback(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfos(int ownerUid, int start, int total, List<FollowUserInfo> infos, byte type) {
        if (total > 0) {
            MediaShareFocusFragment.access$3900(fragment, 3);
        } else {
            fragment.checkHasPosts();
        }
    }

    @Override
    public void onError(int code) {
        fragment.checkHasPosts();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
