package sg.bigo.xhalolib.sdk.module.group;

import android.os.IInterface;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;

/**
 * The app side's answer to a family members' ranking query
 * (FamilyOutlet.getFamilyUsersRankingListByUids).
 */
public interface IFamilyRankingListListener extends IInterface {
    void onSuccess(List<UserRankingInfo> list);

    void onFailed(int errorCode, String errorMsg);
}
