/*
 * Scans a fetch reply for the single uid that was asked for and posts its phone value, or the
 * failure reason, to the listener through the puller's handler.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;

import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller.UidQueryListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Result of queryPhoneOfUser: the "current_phone" value of the one uid asked for (null when the
 * reply has none), or the service's error code, on the main thread.
 */
class PhoneOfUserCallback implements AppUserInfoListener {
    final UserInfoPuller puller;
    final int uid;
    final UidQueryListener listener;

    PhoneOfUserCallback(UserInfoPuller puller, int uid, UidQueryListener lsn) {
        this.puller = puller;
        this.uid = uid;
        this.listener = lsn;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) {
        String phone = null;
        // Null arrays skip the loop and leave phone null; infos is indexed by the uid's position,
        // so it must be at least as long as uids.
        for (int i = 0; uids != null && infos != null && i < uids.length; i++) {
            // If the uid occurs more than once, the last match wins: with uids {5, 7, 5} and uid
            // 5, the value comes from infos[2].
            if (uids[i] == uid) {
                phone = infos[i].infos.get("current_phone");
            }
        }
        // Copied to a final local so the Runnable can capture it.
        final String result = phone;
        puller.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onResult(result);
            }
        });
    }

    @Override
    public void onFetchFailed(final int reason) {
        // Unlike OfficialUsersCallback, this passes the reason on to onError.
        puller.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(reason);
            }
        });
    }
}
