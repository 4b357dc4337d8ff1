/*
 * Caches SimpleGroupInfo per group id and loads missing entries from the group service one id at a
 * time. loadGroupInfo answers from the map when it can; otherwise it queries, stores a non-null
 * result and calls back. Every failure path calls back with null. Inside this class, map access
 * holds lock.
 */
package sg.bigo.talriria.iheima.family;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

public class GroupInfoCache {

    private static final String className = GroupInfoCache.class.getSimpleName();

    public Map<Long, SimpleGroupInfo> groupInfos = new HashMap<Long, SimpleGroupInfo>(101);
    private Object lock = new Object();

    public final void loadGroupInfo(final long groupId, final GroupInfoCallback callback) {
        Logger.v("TAG", "");
        // Without a callback the lookup is skipped and nothing is cached.
        if (callback == null) {
            return;
        }
        SimpleGroupInfo info;
        synchronized (lock) {
            info = groupInfos.get(groupId);
        }
        // A hit calls back synchronously on the caller's thread; a miss calls back from the
        // service listener.
        if (info != null) {
            Logger.v("TAG", "");
            callback.onGroupInfoLoaded(groupId, info);
            return;
        }
        long[] gids = new long[1];
        gids[0] = groupId;
        try {
            GroupLetOutlet.queryGroupsWithCallback(gids, new GetAbstractGroupInfoListener() {
                @Override
                public final void onResult(Map groups) {
                    Logger.v("TAG", "");
                    SimpleGroupInfo group = null;
                    if (groups != null) {
                        try {
                        // A missing entry stays uncached, so the next call for this id queries
                        // again.
                        group = (SimpleGroupInfo) groups.get(groupId);
                        synchronized (lock) {
                            if (group != null) {
                                Logger.v("TAG", "");
                                groupInfos.put(groupId, group);
                            }
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onGroupInfoLoaded(groupId, group);
                }

                @Override
                public final void onError(int code) {
                    Logger.v("TAG", "");
                    callback.onGroupInfoLoaded(groupId, null);
                }

                @Override
                public final IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            callback.onGroupInfoLoaded(groupId, null);
        }
    }

    /**
     * Later loads fetch again from the service.
     */
    public final void clearCache() {
        synchronized (lock) {
            groupInfos.clear();
        }
    }

    public static interface GroupInfoCallback {
        void onGroupInfoLoaded(long groupId, SimpleGroupInfo groupInfo);
    }
}
