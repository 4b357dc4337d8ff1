/*
 * Handles replies for pullUsersWithFields, which fetches through fetchUserInfosNoDB. The reply
 * becomes a uid-to-ContactInfoStruct map posted to the main-looper handler for onUserInfo. Null
 * reply arrays and service failures are both posted as onFailed, and nothing here touches
 * UserCacheManager or updateTime.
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

/** callback to receive contacts as ListenerObject */
class UserListCallback implements AppUserInfoListener {
    /**
     * Provides the context for ContactJsonUtil and the handler that moves delivery onto the main
     * thread.
     */
    final UserInfoPuller puller;
    final UserInfoListener listener;

    UserListCallback(UserInfoPuller puller, UserInfoListener lsn) {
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
            puller.handler.post(new UserListFailRunnable(this));
            return;
        }
        HashMap<Integer, ContactInfoStruct> users = new HashMap<Integer, ContactInfoStruct>();
        int len = uids.length;
        // Relies on infos being parallel to uids, entry i describing uids[i]; a repeated uid
        // overwrites the earlier entry.
        for (int i = 0; i < len; i++) {
            ContactInfoStruct info = ContactJsonUtil.toContactInfoStruct(puller.context, uids[i],
                    infos[i]);
            users.put(uids[i], info);
            if (DebugFlags.DEBUG)
                LogUtil.i("talriria-app", "[user info]uid:" + uids[i] + " => " + info);
        }
        puller.handler.post(new UserListSuccessRunnable(this, users));
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
        puller.handler.post(new UserListErrorRunnable(this));
    }

}
