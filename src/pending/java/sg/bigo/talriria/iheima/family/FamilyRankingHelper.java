/*
 * Loads the family ranking list and the SimpleGroupInfo of families by gid, and reports both
 * through RankingCallback. loadFamilyRankingList registers RankingListCallback, which collects the
 * ranked gids and calls back into loadGroupInfosWithRanking. That method starts a group sync
 * through RankingFetchCallback, whose results are posted to the main-thread handler. Early exits
 * in loadGroupInfosWithRanking still call the callback, with an empty map.
 */
package sg.bigo.talriria.iheima.family;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

public class FamilyRankingHelper {

    /**
     * RankingFetchCallback posts its results through this main-looper handler, so the callback
     * runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public static interface RankingCallback {
        public void onResult(Map<Long, SimpleGroupInfo> result, Collection<FamilyRankingInfo> rankingList);
    }

    /**
     * 加载给定家族ID列表的信息
     */
    public void loadGroupInfos(Collection<Long> gids, RankingCallback callback) {
        loadGroupInfosWithRanking(gids, null, callback);
    }

    public void loadGroupInfosWithRanking(Collection<Long> gids, Collection<FamilyRankingInfo> rankingList, RankingCallback callback) {
        // Without a callback there is nowhere to report, so no request is made.
        if (callback == null) {
            return;
        }
        final Map<Long, SimpleGroupInfo> resultMap = new HashMap<Long, SimpleGroupInfo>();
        if (gids == null) {
            callback.onResult(resultMap, rankingList);
            return;
        }
        // Fills the array the sync call takes. idx ends equal to gids.size(), so zero means the
        // collection was empty.
        long[] tmp = new long[gids.size()];
        int idx = 0;
        for (Long item : gids) {
            tmp[idx] = item.longValue();
            idx++;
        }
        if (idx > 0) {
            try {
                GroupOutlet.registerGroupSyncListener(tmp, new RankingFetchCallback(this, resultMap, callback, rankingList));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                callback.onResult(resultMap, rankingList);
            }
        } else {
            // An empty gid collection reports the empty map at once, without a service call.
            callback.onResult(resultMap, rankingList);
        }
    }

    /**
     * 加载家族排行榜
     */
    public void loadFamilyRankingList(RankingCallback callback) {
        try {
            GroupOutlet.registerGroupEventListener(new RankingListCallback(this, callback));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // This failure reports null for both arguments, unlike the empty map used by
            // loadGroupInfosWithRanking.
            callback.onResult(null, null);
        }
    }

}
