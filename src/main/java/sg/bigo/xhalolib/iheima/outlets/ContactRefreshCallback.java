/*
 * Handles the fetch for contacts whose server version differs from the local one. The returned
 * uids are copied into a list and broadcast under the CONTACT_LIST_NEED_REFRESH action through the
 * puller's context. A failed fetch posts nothing.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

class ContactRefreshCallback implements AppUserInfoListener {
    final UserInfoPuller puller;

    ContactRefreshCallback(UserInfoPuller puller) {
        this.puller = puller;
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
        ArrayList<Integer> updatedUids = new ArrayList<Integer>();
        // uids must be non-null here; the reply's infos are not read, only the uids go into the
        // broadcast.
        for (int i = 0; i < uids.length; i++) {
            updatedUids.add(uids[i]);
        }
        Intent intent = new Intent("sg.bigo.talriria.action.CONTACT_LIST_NEED_REFRESH");
        intent.putIntegerArrayListExtra("NeedRefreshUid", updatedUids);
        puller.context.sendBroadcast(intent);
    }
}
