/*
 * Converts a reply to a uid-to-ContactInfoStruct map and posts it to the puller's main-looper
 * handler for the listener's onUserInfo. Null arrays post a fail runnable and service errors an
 * error runnable, both ending in onFailed. Unlike CacheUserInfoCallback, it sets no updateTime and
 * writes nothing to UserCacheManager.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller.UserInfoListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/** callback to receive details */
class UserDetailCallback implements AppUserInfoListener {
    /**
     * Source of the context for conversion and of the handler that delivers results on the main
     * thread.
     */
    final UserInfoPuller puller;
    final UserInfoListener listener;

    UserDetailCallback(UserInfoPuller puller, UserInfoListener lsn) {
        this.puller = puller;
        this.listener = lsn;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        if (uids == null || infos == null) {
            puller.handler.post(new UserDetailFailRunnable(this));
            return;
        }
        HashMap<Integer, ContactInfoStruct> users = new HashMap<Integer, ContactInfoStruct>();
        int len = uids.length;
        // Indexes infos by the same i, so infos must be at least as long as uids; a repeated uid
        // keeps its last entry.
        for (int i = 0; i < len; i++) {
            ContactInfoStruct info = ContactJsonUtil.toContactInfoStruct(puller.context, uids[i],
                    infos[i]);
            users.put(uids[i], info);
            if (DebugFlags.DEBUG)
                LogUtil.i("talriria-app", "[user info]uid:" + uids[i] + " => " + info);
        }
        puller.handler.post(new UserDetailSuccessRunnable(this, users));
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
        puller.handler.post(new UserDetailErrorRunnable(this));
    }

}
