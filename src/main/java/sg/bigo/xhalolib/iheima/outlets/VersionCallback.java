/*
 * Reduces a reply to a map from uid to the server's version number and posts it in a
 * VersionSuccessRunnable on the puller's main-looper handler. Null arrays post VersionFailRunnable
 * instead.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller.VersionListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

class VersionCallback implements AppUserInfoListener {
    /**
     * Gives access to the handler used for posting results.
     */
    final UserInfoPuller puller;
    final VersionListener listener;

    VersionCallback(UserInfoPuller puller, VersionListener lsn) {
        this.puller = puller;
        this.listener = lsn;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchFailed(int errorType) throws RemoteException {
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        if (uids == null || infos == null) {
            puller.handler.post(new VersionFailRunnable(this));
            return;
        }
        HashMap<Integer, Integer> users = new HashMap<Integer, Integer>();
        int len = uids.length;
        // infos[i].version belongs to uids[i]; a duplicate uid keeps the last version seen.
        for (int i = 0; i < len; i++) {
            users.put(uids[i], infos[i].version);
            if (DebugFlags.DEBUG)
                LogUtil.i("talriria-app", "[user info]uid:" + uids[i] + " => " + infos[i].version);
        }
        puller.handler.post(new VersionSuccessRunnable(this, users));
    }

}
