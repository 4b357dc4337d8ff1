/*
 * A standalone form of the ranking listener in FamilyGroupLoader.loadFamilyRanking. It collects
 * each ranking entry's gid and asks the loader for their group info, passing the ranking list
 * along.
 */
package sg.bigo.talriria.iheima.family;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

final class FamilyRankingListCallback extends GetFamilyRankingListListener.Stub {
    final FamilyGroupLoader loader;
    final FamilyGroupLoader.GroupStructCallback callback;

    FamilyRankingListCallback(
            FamilyGroupLoader loader,
            FamilyGroupLoader.GroupStructCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResult(List<FamilyRankingInfo> familyRankList) {
        Log.v("TAG", "");
        // A null or empty ranking is reported at once, with a null map and the list as received.
        if (familyRankList == null || familyRankList.isEmpty()) {
            callback.onGetGroupStruct(null, familyRankList);
            return;
        }
        List<Long> groupIds = new ArrayList<Long>();
        for (FamilyRankingInfo rankingInfo : familyRankList) {
            groupIds.add(rankingInfo.gid);
        }
        loader.loadGroupStructsWithRanking(groupIds, familyRankList, callback);
    }

    @Override
    public void onError(int error, String message) {
        Log.v("TAG", "");
        // Errors yield (null, null), the same as the loader's own listener.
        callback.onGetGroupStruct(null, null);
    }
};
