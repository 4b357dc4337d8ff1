package sg.bigo.xhalolib.sdk.module.group;

import android.os.IInterface;

/**
 * The app side's answer to a user ranking query (FamilyOutlet.getUserRankingList): the four
 * values GetUserRankingListListener carries, or an error code.
 */
public interface IGetUserRankingListListener extends IInterface {
    void onIGetUserRankingListSuccess(int type, int value, int rank, int total);

    void onIGetUserRankingListFailed(int errorCode);
}
