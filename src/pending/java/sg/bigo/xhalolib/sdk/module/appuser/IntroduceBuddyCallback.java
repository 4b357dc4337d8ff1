/*
 * Completes an introduced-buddy message once nicknames for both users are fetched. It matches the
 * two results to the sender and the peer, then saves the peer as an introduced buddy. When
 * addIntroducedBuddy returns true, it posts a notification naming the sender. A lookup failure is
 * only logged.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceBuddyReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.Logger;

class IntroduceBuddyCallback implements AppUserInfoListener {
    final IntroduceBuddyReq req;
    final BuddyManager manager;

    IntroduceBuddyCallback(BuddyManager manager, IntroduceBuddyReq req) {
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
        Logger.error("lorlator-app", "BuddyManager.handleIntroduceBuddyMsg fetch uinfo failed:" + reason + (",uid:" + req.peerUid));
    }

    @Override
    public void onUserInfos(int[] uidList, AppUserInfoMap[] valueList) throws RemoteException {
        // Both users' infos are needed, so fewer than two entries in either array ends processing.
        if (uidList == null || uidList.length <= 1 || valueList.length <= 1)
            return;

        String peerName = null, fromName = null;
        // Results may come in either order, and the first uid decides which is which. For example,
        // uidList {fromUid, peerUid} puts the sender's name in valueList[0]. The second entry is
        // taken as the other user without checking uidList[1].
        if (uidList[0] == req.fromUid) {
            AppUserInfoMap ipv1 = valueList[0];
            fromName = ipv1.infos.get("nick_name");

            AppUserInfoMap ipv2 = valueList[1];
            peerName = ipv2.infos.get("nick_name");
        } else if (uidList[0] == req.peerUid) {
            AppUserInfoMap ipv1 = valueList[0];
            peerName = ipv1.infos.get("nick_name");

            AppUserInfoMap ipv2 = valueList[1];
            fromName = ipv2.infos.get("nick_name");
        }

        // If the first uid matches neither user, both names stay null, and this logs instead of
        // saving.
        if (peerName == null || fromName == null) {
            Logger.error("lorlator-app", "handleIntroduceBuddyMsg: peername="
                    + (peerName == null ? "null" : peerName) + ", fromname="
                    + (fromName == null ? "null" : fromName));
        } else {
            FollowDataManager dbHelper = FollowDataManager.getInstance(manager.context);
            // The notification is posted only when addIntroducedBuddy returns true.
            boolean newBuddy = dbHelper.addIntroducedBuddy(req.peerUid, peerName, req.fromUid);
            if (newBuddy) {
                // add notification
                NotifyUtil.notifyMessageText(manager.context, new String(fromName));
            }
        }
    }
}
