/*
 * Handles the user-info lookup made for a common-buddy reply. On success it stores the user's
 * nickname with the reply's common buddies through FollowDataManager; on failure it only logs.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.friend.CommonBuddyListRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.util.Logger;

class CommonBuddyListCallback implements AppUserInfoListener {

    /**
     * The reply whose uid and commonBuddies are saved once the nickname arrives.
     */
    final CommonBuddyListRes req;
    final BuddyManager manager;

    CommonBuddyListCallback(BuddyManager manager, CommonBuddyListRes req) {
        super();
        this.manager = manager;
        this.req = req;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoResult(int reason) throws RemoteException {
        Logger.error("lorlator-app", "BuddyManager.handleGetCommonBuddyListRes fetch uinfo failed:" + reason + (",uid:" + req.uid));
    }

    @Override
    public void onUserInfos(int[] uidList, AppUserInfoMap[] valueList) throws RemoteException {
        // Only the first result is examined, and only when its uid matches the reply. A missing
        // nick_name skips the update.
        if (uidList != null && uidList.length > 0 && uidList[0] == req.uid) {
            AppUserInfoMap info = valueList[0];
            String nickName = info.infos.get("nick_name");
            if (nickName != null) {
                FollowDataManager dbHelper = FollowDataManager.getInstance(manager.context);
                dbHelper.updateCommonBuddies(req.uid, nickName, req.commonBuddies);
            }
        }
    }
}
