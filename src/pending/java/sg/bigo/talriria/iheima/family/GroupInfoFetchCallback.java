/*
 * Network-result listener for one gid requested through GroupInfoCache. On success it takes that
 * gid's SimpleGroupInfo from the returned map and stores it in the shared cache under cacheLock.
 * It then reports it to the caller's GroupInfoCallback. On error it reports null.
 */
package sg.bigo.talriria.iheima.family;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

class GroupInfoFetchCallback implements GetAbstractGroupInfoListener {

    final GroupInfoCache owner;
    final long gid;
    final GroupInfoCache.GroupInfoCallback callback;

    GroupInfoFetchCallback(GroupInfoCache owner, long gid,
            GroupInfoCache.GroupInfoCallback callback) {
        this.owner = owner;
        this.gid = gid;
        this.callback = callback;
    }

    @Override
    public void onGroupInfoLoaded(Map map) throws RemoteException {
        LogUtil.log(GroupInfoCache.TAG, "getSimpleGroupInfoByGid get from network success");
        SimpleGroupInfo result = null;
        // A null map, a missing gid or a failed cast each end with a null result. A null result is
        // not cached but is still passed to the callback.
        if (map != null) {
            try {
                // The long gid is boxed to a Long key for the lookup, matching how the cache is
                // keyed.
                result = (SimpleGroupInfo) map.get(gid);
                // Holding cacheLock keeps this write from interleaving with other cache access
                // that locks the same object.
                synchronized (owner.cacheLock) {
                    if (result != null) {
                        LogUtil.log(GroupInfoCache.TAG,
                                "getSimpleGroupInfoByGid get from network. gid:" + gid
                                        + ", groupName:"
                                        + (result.groupName == null ? "null" : result.groupName));
                        owner.cache.put(gid, result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is called outside the lock on every path, so the caller gets a result whether or
        // not the lookup succeeded.
        callback.onResult(gid, result);
    }

    @Override
    public void onError(int i) throws RemoteException {
        LogUtil.log(GroupInfoCache.TAG, "getSimpleGroupInfoByGid get from network failed. reason:" + i);
        callback.onResult(gid, null);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
