/*
 * Handles the result of syncing official users after login; success, or a failure once the retries
 * are used up, syncs official messages and finishes login through onLoginDone.
 */
package sg.bigo.talriria.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

class OfficialUserFetchCallback implements ResultListener {

    final LoginBaseActivity activity;

    OfficialUserFetchCallback(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int result) throws RemoteException {
        LogUtil.debug("talriria-app", "fetchOfficialUserToSyncMsgThenLogin onOpFailed.");
        // UpdateUserInfoCallback sets counter to 0 before the first sync, so failures at 0 and 1
        // retry and a third failure gives up, allowing at most two retries.
        if (activity.counter < 2) {
            activity.syncOfficialUsers();
        } else {
            activity.syncOfficialMessages();
            activity.onLoginDone();
        }
        activity.counter++;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.debug("talriria-app", "fetchOfficialUserToSyncMsgThenLogin onOpSuccess.");
        activity.syncOfficialMessages();
        activity.onLoginDone();
    }
}
