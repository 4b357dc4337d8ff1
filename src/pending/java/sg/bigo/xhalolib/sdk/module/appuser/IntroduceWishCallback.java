/*
 * Records an introduce wish after the nickname lookup for req.uid. A matching first result with a
 * nick_name is stored through FollowDataManager along with fromUid; a failed lookup is only
 * logged.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceWishReqAck;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.util.Logger;

class IntroduceWishCallback implements  AppUserInfoListener {
    final IntroduceWishReqAck req;
    final BuddyManager manager;

    IntroduceWishCallback(BuddyManager manager, IntroduceWishReqAck req) {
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
        Logger.error("lorlator-app", "BuddyManager.handleIntroduceWishAckMsg fetch uinfo failed:" + reason + (",uid:" + req.uid));
    }

    @Override
    public void onUserInfos(int[] uidList, AppUserInfoMap[] valueList) throws RemoteException {
        // Nothing is stored if the first uid is not req.uid, valueList is empty or the name is
        // missing.
        if (uidList != null && uidList.length > 0 && uidList[0] == req.uid) {
            if (valueList.length > 0) {
                AppUserInfoMap ipv1 = valueList[0];
                String nickName = ipv1.infos.get("nick_name");
                if (nickName != null) {
                    // Arguments go in the order fromUid, uid, nickname, and the nickname was read
                    // for uid, the second argument.
                    FollowDataManager.getInstance(manager.context).addIntroduceWish(req.fromUid, req.uid, nickName);
                }
            }
        }
    }
}
