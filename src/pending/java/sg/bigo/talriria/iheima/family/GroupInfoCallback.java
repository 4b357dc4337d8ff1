/*
 * Binder callback for a group-info request. On success it picks this activity's group out of the
 * result map by mGid, stores it in the activity and shows it. Errors are only logged.
 */
package sg.bigo.talriria.iheima.family;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

class GroupInfoCallback extends GetAbstractGroupInfoListener.Stub {
    final FamilyDetailInfoActivity activity;

    GroupInfoCallback(FamilyDetailInfoActivity familyDetailInfoActivity) {
        this.activity = familyDetailInfoActivity;
    }

    @Override
    public void onGroupInfoLoaded(Map result) throws RemoteException {
        LogUtil.info(this.activity.TAG, "getGroupInfo onSuccess map " + result);
        // If the map has no entry for mGid, null is stored and passed to showGroupInfo.
        this.activity.mSimpleGroupInfo = (SimpleGroupInfo) result.get(this.activity.mGid);
        this.activity.showGroupInfo(this.activity.mSimpleGroupInfo);
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        LogUtil.info(this.activity.TAG, "getGroupInfo onFailed");
    }
}
