/*
 * Fetches summary info for family groups, optionally together with a ranking list, and hands both
 * to a GroupStructCallback. loadFamilyRanking registers for the ranking list, takes each entry's
 * gid, and passes the ids and the list to loadGroupStructsWithRanking. That method queries the
 * group service and fills a map of SimpleGroupInfo by id, passing the ranking collection through
 * unchanged. When the query runs, its result is posted to the main looper; the short-circuit paths
 * call back directly on the calling thread.
 */
package sg.bigo.talriria.iheima.family;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

/**
 * 这个类负责读取家庭群数据。
 */
public final class FamilyGroupLoader {
    /**
     * Bound to the main looper, so query results reach the callback on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Same as the ranking variant, with a null ranking collection.
     */
    public final void loadGroupStructs(Collection<Long> groupIds, GroupStructCallback callback) {
        loadGroupStructsWithRanking(groupIds, null, callback);
    }

    public final void loadGroupStructsWithRanking(Collection<Long> groupIds, Collection<FamilyRankingInfo> rankingInfos, GroupStructCallback callback) {
        Log.v("TAG", "");
        // Without a callback, nothing is queried at all.
        if (callback == null) {
            return;
        }
        final Map<Long, SimpleGroupInfo> groupStructs = new HashMap<Long, SimpleGroupInfo>();
        // Null ids are answered at once with an empty map instead of a query.
        if (groupIds == null) {
            callback.onGetGroupStruct(groupStructs, rankingInfos);
            return;
        }
        long[] idArr = new long[groupIds.size()];
        int i = 0;
        Iterator<Long> it = groupIds.iterator();
        while (it.hasNext()) {
            idArr[i++] = it.next().longValue();
        }
        // An empty collection skips the service call and falls through to the empty-map callback
        // at the end.
        if (i > 0) {
            try {
                GroupLetOutlet.queryGroupsWithCallback(idArr, new GetAbstractGroupInfoListener() {

                    @Override
                    public final void onResult(Map groups) {
                        Log.v("TAG", "");
                        handler.post(new Runnable() {

                            @Override
                            public final void run() {
                                if (groups != null) {
                                    try {
                                        // The raw map from the service is merged as is. Any
                                        // exception is printed, and the callback still runs.
                                        groupStructs.putAll(groups);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                callback.onGetGroupStruct(groupStructs, rankingInfos);
                            }
                        });
                    }

                    @Override
                    public final void onError(int code) {
                        Log.v("TAG", "");
                        handler.post(new Runnable() {

                            @Override
                            public final void run() {
                                // On error the callback still fires with the empty map, so to the
                                // caller an error looks like a query that found nothing.
                                callback.onGetGroupStruct(groupStructs, rankingInfos);
                            }
                        });
                    }

                    @Override
                    public final IBinder asBinder() {
                        return null;
                    }
                });
                // Returning here keeps the fallback callback below from also firing. After a query
                // attempt, only an unbound service reaches it.
                return;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        callback.onGetGroupStruct(groupStructs, rankingInfos);
    }

    /**
     * Callers tell the outcomes apart by the arguments: (null, null) means an error or an unbound
     * service, (null, list) means a null or empty ranking, and a map plus the list means groups
     * were looked up.
     */
    public final void loadFamilyRanking(final GroupStructCallback callback) {
        try {
            Log.v("TAG", "");
            GroupLetOutlet.registerFamilyRankingListener(new GetFamilyRankingListListener.Stub() {

                @Override
                public final void onResult(List<FamilyRankingInfo> familyRankList) {
                    Log.v("TAG", "");
                    if (familyRankList == null || familyRankList.isEmpty()) {
                        callback.onGetGroupStruct(null, familyRankList);
                        return;
                    }
                    List<Long> groupIds = new ArrayList<Long>();
                    for (FamilyRankingInfo rankingInfo : familyRankList) {
                        groupIds.add(rankingInfo.gid);
                    }
                    // Reusing the id path makes the ranking entries and their group info arrive
                    // together in one callback.
                    loadGroupStructsWithRanking(groupIds, familyRankList, callback);
                }

                @Override
                public final void onError(int error, String message) {
                    Log.v("TAG", "");
                    callback.onGetGroupStruct(null, null);
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            callback.onGetGroupStruct(null, null);
        }
    }

    /**
     * Receives the group info map, which may be null or empty, together with the ranking
     * collection in its original order.
     */
    public static interface GroupStructCallback {
        void onGetGroupStruct(Map<Long, SimpleGroupInfo> groupStructInfos, Collection<FamilyRankingInfo> ranking);
    }
}
