package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;

import java.util.List;

import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;

/**
 * The users recommended to follow: listed checked (uid in type, name in url, avatar in title), the
 * user left out; with none, the empty prompt shows.
 */
final class FollowedUsersCallback implements RelatedUserInfoListener {
    final MediaShareFocusFragment fragment;

    FollowedUsersCallback(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfos(int ownerUid, int start, int total, List<FollowUserInfo> infos, byte type) {
        fragment.recommendItems.clear();
        for (FollowUserInfo f : infos) {
            if (f.uid != fragment.myUid) {
                MSRecomItemInfo info = new MSRecomItemInfo();
                info.setType(f.uid);
                info.setVisible(true);
                info.setUrl(f.extras.get("nick_name"));
                info.setTitle(f.extras.get("data1"));
                fragment.recommendItems.add(info);
            }
        }
        fragment.recommendAdapter.setItems(fragment.recommendItems);
        MediaShareFocusFragment.access$3900(fragment, fragment.recommendItems.isEmpty() ? 2 : 1);
    }

    @Override
    public void onError(int code) {
        MediaShareFocusFragment.access$3900(fragment, 2);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
