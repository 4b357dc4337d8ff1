/*
 * Turns a basic-fields user-info reply into ContactInfoStruct objects keyed by uid and stores them
 * in UserCacheManager. It then posts a runnable to the puller's main-looper handler, which hands
 * the map to the listener. Null reply arrays and service failures are both posted as onFailed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.xhalolib.cache.UserCacheManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller.UserInfoListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/** callback to receive contacts as ListenerObject */
class CacheUserInfoCallback implements AppUserInfoListener {
    /**
     * Supplies the Android context for conversion and the handler that runs listener calls on the
     * main thread.
     */
    final UserInfoPuller puller;
    final UserInfoListener listener;

    CacheUserInfoCallback(UserInfoPuller puller, UserInfoListener lsn) {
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
            puller.handler.post(new CacheUserInfoFailRunnable(this));
            return;
        }
        HashMap<Integer, ContactInfoStruct> users = new HashMap<Integer, ContactInfoStruct>();
        int len = uids.length;
        // One timestamp for the whole batch, so every entry in this reply gets the same
        // updateTime.
        long now = System.currentTimeMillis();
        // Assumes infos has at least uids.length entries, entry i describing uids[i]; a repeated
        // uid keeps the later entry in the map.
        for (int i = 0; i < len; i++) {
            ContactInfoStruct info = ContactJsonUtil.toContactInfoStruct(puller.context, uids[i],
                    infos[i]);
            info.updateTime = now;
            users.put(uids[i], info);
            if (DebugFlags.DEBUG)
                LogUtil.i("talriria-app", "[user info]uid:" + uids[i] + " => " + info);
        }
        // The cache is written before the post, so by the time the listener runs the same data is
        // already in UserCacheManager.
        UserCacheManager.getInstance().updateUserInfos(users);
        puller.handler.post(new CacheUserInfoSuccessRunnable(this, users));
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
        puller.handler.post(new CacheUserInfoErrorRunnable(this));
    }

}
