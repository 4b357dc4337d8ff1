/*
 * Listens for the group-info sync started by FamilyRankingHelper and moves both outcomes onto the
 * helper's main-thread handler. RankingMergeTask merges a result into the shared result map, and
 * RankingFailTask reports the map without merging. The fields hold the state those tasks read.
 */
package sg.bigo.talriria.iheima.family;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Collection;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;

class RankingFetchCallback implements GetAbstractGroupInfoListener {

    final FamilyRankingHelper owner;
    final Map resultMap;
    final FamilyRankingHelper.RankingCallback callback;
    final Collection rankingList;

    RankingFetchCallback(FamilyRankingHelper owner, Map resultMap,
            FamilyRankingHelper.RankingCallback callback, Collection rankingList) {
        this.owner = owner;
        this.resultMap = resultMap;
        this.callback = callback;
        this.rankingList = rankingList;
    }

    @Override
    public void onGroupInfoLoaded(final Map result) throws RemoteException {
        // Posting keeps both the map change and the caller's callback on the main thread.
        owner.handler.post(new RankingMergeTask(this, result));
    }

    @Override
    public void onError(int i) throws RemoteException {
        owner.handler.post(new RankingFailTask(this));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
