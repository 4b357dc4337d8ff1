/*
 * Resolves one user's phone number from a single-uid reply and passes it to a LongResultListener
 * as a long. When the uid is the logged-in user, the number is also pushed to
 * YYServiceHelper.updateMyPhone. Only the first entry of the reply is read.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.contacts.ContactStruct;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.LongResultListener;

class CurrentPhoneCallback implements AppUserInfoListener {
    final UserInfoPuller puller;
    final int uid;
    final LongResultListener callback;

    CurrentPhoneCallback(UserInfoPuller puller, int uid,
            LongResultListener callback) {
        this.puller = puller;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchFailed(int errorType) throws RemoteException {
        if (callback != null)
            callback.onFailure(0);
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // Stays 0 when the reply is empty, conversion yields null or the phone text does not
        // parse; for example, phone "abc" throws NumberFormatException and onResult(0) is called.
        long phone = 0;
        if (uids != null && uids.length > 0 && infos != null && infos.length > 0) {
            ContactStruct info = ContactJsonUtil.toContactStruct(
                    puller.context, uids[0], infos[0]);
            if (info != null) {
                try {
                    phone = Long.parseLong(info.phone);
                    // Parsing happens first, so if myUid throws YYServiceUnboundException the
                    // parsed number is still delivered below.
                    if (uid == YYServiceHelper.myUid()) {
                        YYServiceHelper.updateMyPhone(phone);
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (callback != null)
            callback.onResult(phone);
    }
}
