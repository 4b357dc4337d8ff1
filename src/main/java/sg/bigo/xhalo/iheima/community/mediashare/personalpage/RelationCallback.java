package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelationListener;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;

/**
* 查询关系回调
*/
class RelationCallback implements RelationListener {

    final VideoCommunityPersonalPageFragment fragment;
    final int[] userIds;

    RelationCallback(VideoCommunityPersonalPageFragment f, int[] uids) {
        fragment = f;
        userIds = uids;
    }

    /**
     * Errors are ignored; isFollowed keeps its value.
     */
    @Override
    public void onError(int arg0) throws RemoteException {

    }

    /**
     * Only userIds[0] is looked up. An empty map leaves the state unchanged. The UI update is
     * posted to the fragment's handler.
     */
    @Override
    public void onRelations(Map map) throws RemoteException {
        LogUtil.info(VideoCommunityPersonalPageFragment.TAG,
                "relationMap size = " + map.size());
        if (map.size() > 0) {
            // Precondition: the map holds a Byte for userIds[0], otherwise the unboxing throws.
            byte relation = (Byte) map.get((userIds[0]));
            LogUtil.info(VideoCommunityPersonalPageFragment.TAG, "relation = "
                    + relation);
            // 更新界面
            fragment.mUIHandler.post(new RelationUpdateTask(this, relation));
        }

    }

    @Override
    public IBinder asBinder() {
        return null;
    }


}
