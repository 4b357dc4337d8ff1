/*
 * Receives the family ranking list and turns it into a group-info request. The gids are collected
 * in ranking order and passed with the list to loadGroupInfosWithRanking, which calls the same
 * callback when the info arrives.
 */
package sg.bigo.talriria.iheima.family;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

class RankingListCallback extends GetFamilyRankingListListener.Stub {

    final FamilyRankingHelper owner;
    final FamilyRankingHelper.RankingCallback callback;

    RankingListCallback(FamilyRankingHelper owner, FamilyRankingHelper.RankingCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFamilyRankingLoaded(List<FamilyRankingInfo> result)
            throws RemoteException {
        // A null or empty list skips the info request and reports a null map with the list as it
        // was received.
        if (result != null && !result.isEmpty()) {
            List<Long> gids = new ArrayList<Long>();
            for (FamilyRankingInfo r : result) {
                gids.add(r.gid);
            }
            owner.loadGroupInfosWithRanking(gids, result, callback);
        } else {
            callback.onResult(null, result);
        }
    }

    @Override
    public void onError(int reqId, String reason) throws RemoteException {
        // A service error reports null for both arguments, the same as an unbound service in
        // loadFamilyRankingList.
        callback.onResult(null, null);
    }

}
