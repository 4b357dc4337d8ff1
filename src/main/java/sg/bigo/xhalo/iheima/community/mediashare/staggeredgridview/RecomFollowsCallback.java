/*
 * Turns a reply listing related users into the focus fragment's recommendation list and hands that
 * list to the recommendation adapter. Errors are ignored, so the list then stays as it was.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;

class RecomFollowsCallback implements RelatedUserInfoListener {
    final MediaShareFocusFragment fragment;

    RecomFollowsCallback(MediaShareFocusFragment fragment) {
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
        MSRecomItemInfo info;
        Log.d("MediaShareFocusFragment", "ownerUid:" + (((long) ownerUid) & 4294967295L) + ",res:" + errCode + ",total:" + total + ",option:" + type);
        // The list is cleared and rebuilt in place, so the fragment keeps the same list object
        // across replies.
        if (this.fragment.recommendItems != null) {
            this.fragment.recommendItems.clear();
            for (FollowUserInfo f : list) {
                // The user's own uid is skipped so it never appears among the recommendations.
                if (f.uid != this.fragment.myUid) {
                    info = new MSRecomItemInfo();
                    // Item fields are reused here: type holds the uid, url holds the nick_name
                    // extra and title holds the data1 extra.
                    info.setType(f.uid);
                    info.setVisible(true);
                    info.setUrl(f.extras.get("nick_name"));
                    info.setTitle(f.extras.get("data1"));
                    this.fragment.recommendItems.add(info);
                }
            }
        }
        if (this.fragment.recommendAdapter != null) {
            this.fragment.recommendAdapter.setItems(this.fragment.recommendItems);
        }
    }
}
