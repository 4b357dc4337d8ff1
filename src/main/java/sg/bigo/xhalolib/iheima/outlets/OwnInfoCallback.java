package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Result of pullOwnInfo: the buddy list with each buddy's version goes to handleBuddyVersions,
 * which fetches the changed and the new buddies.
 */
class OwnInfoCallback implements AppUserInfoListener {
    final UserInfoPuller puller;

    OwnInfoCallback(UserInfoPuller puller) {
        this.puller = puller;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) {
        try {
            puller.handleBuddyVersions(uids, infos);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchFailed(int reason) {
        LogUtil.w("talriria-app", "pull own buddy list failed:" + reason);
    }
}
