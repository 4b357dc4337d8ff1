/*
 * Converts each uid's info into a contact on the calling thread, collects the contacts into a
 * uid-keyed map, and delivers that map or a failure through the puller's handler.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller.UserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/** Result of pullOfficialUsers: the official accounts as contacts, on the main thread. */
class OfficialUsersCallback implements AppUserInfoListener {
    final UserInfoPuller puller;
    final UserInfoListener listener;

    OfficialUsersCallback(UserInfoPuller puller, UserInfoListener lsn) {
        this.puller = puller;
        this.listener = lsn;
    }

    /**
     * Returns null, so no binder backs this callback.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) {
        // A null array counts as failure with reason 0, so the listener gets onFailed rather than
        // an empty map.
        if (uids == null || infos == null) {
            onFetchFailed(0);
            return;
        }
        final HashMap<Integer, ContactInfoStruct> users = new HashMap<Integer, ContactInfoStruct>();
        // infos is read at each uid's index, so it must be at least as long as uids; a repeated
        // uid keeps its last contact.
        for (int i = 0; i < uids.length; i++) {
            users.put(uids[i], ContactJsonUtil.toContactInfoStruct(puller.context, uids[i], infos[i]));
        }
        // Only delivery is posted; the conversion above has already run on the caller's thread.
        puller.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onUserInfo(users);
            }
        });
    }

    @Override
    public void onFetchFailed(int reason) {
        // The reason is dropped, because onFailed takes no arguments.
        puller.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onFailed();
            }
        });
    }
}
