/*
 * Handles the fetch for uids that handleBuddyVersions found missing locally. Each returned uid is
 * converted to a ContactInfoStruct, preferring the AppUserInfoMap already held from the version
 * reply, and the resulting list is logged. Failures post nothing.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

class NewContactsCallback implements AppUserInfoListener {
    final UserInfoPuller puller;
    /**
     * Raw map from uid to the AppUserInfoMap captured in handleBuddyVersions; get is called with
     * an autoboxed Integer key.
     */
    final HashMap mPendingMap;

    NewContactsCallback(UserInfoPuller puller,
            HashMap<Integer, AppUserInfoMap> pendingMap) {
        this.puller = puller;
        mPendingMap = pendingMap;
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
        ArrayList<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();
        for (int i = 0; i < uids.length; i++) {
            int uid = uids[i];
            AppUserInfoMap ui = (AppUserInfoMap) mPendingMap.get(uid);
            // Falls back to the reply's own entry when the pending map holds no info for this uid.
            if (ui == null) {
                ui = infos[i];
            }
            ContactInfoStruct info = ContactJsonUtil.toContactInfoStruct(puller.context, uid, ui);
            contacts.add(info);
        }
        LogUtil.i("talriria-app", "added new contacts:" + contacts);
    }
}
