package sg.bigo.talriria.iheima.family;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener;

/**
 * The month ranking of families: the ranked ids go to the loader, which fetches their group infos
 * and hands both to the fragment; an empty list or an error reports nothing found.
 */
final class FamilyRankingLoadTask extends GetFamilyRankingListListener.Stub {
    private final FamilyGroupLoader loader;
    private final FamilyGroupLoader.GroupStructCallback callback;

    FamilyRankingLoadTask(FamilyGroupLoader loader, FamilyGroupLoader.GroupStructCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResult(List<FamilyRankingInfo> familyRankList) {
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
        callback.onGetGroupStruct(null, null);
    }
}
