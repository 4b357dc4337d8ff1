/*
 * Receives the result of looking up the user's own info and stores its helloId in the activity's
 * myHelloId, reading only the first uid and value pair. A failed lookup starts fetchHelloId again
 * while retryCounter is not negative and the activity is neither finishing nor finished.
 */
package sg.bigo.talriria.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

class HelloIdFetchCallback implements AppUserInfoListener {

    final LoginBaseActivity activity;

    HelloIdFetchCallback(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfos(int[] uids, AppUserInfoMap[] values) {
        LogUtil.info(LoginBaseActivity.TAG, "onFetchSucceed");
        if (uids != null && uids.length > 0 && values != null && values.length > 0) {
            ContactInfoStruct contactInfoStruct = ContactJsonUtil.toContactInfoStruct(activity.getApplicationContext(), uids[0], values[0]);
            if (contactInfoStruct != null) {
                long helloId = contactInfoStruct.helloId;
                LogUtil.debug(LoginBaseActivity.TAG, "getMyHelloId:" + helloId);
                // A helloId of 0 leaves myHelloId as it was; the cast narrows the long to int,
                // keeping only its low 32 bits.
                if (helloId != 0) {
                    activity.myHelloId = (int) helloId;
                }
            }
        }
    }

    @Override
    public void onUserInfoResult(int error) throws RemoteException {
        LogUtil.info(LoginBaseActivity.TAG, "onFetchFailed error:" + error);
        if (activity.retryCounter >= 0 && !activity.isFinishing() && !activity.isFinished()) {
            activity.fetchHelloId();
        }
    }
}
