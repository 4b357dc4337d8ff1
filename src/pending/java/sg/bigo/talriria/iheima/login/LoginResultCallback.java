/*
 * Forwards the outcome of a password login to the activity: completion calls onLoginSuccess and an
 * error result calls onLoginFailed, both with the first argument fixed at 0 and the password
 * passed back.
 */
package sg.bigo.talriria.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

class LoginResultCallback implements LoginResultListener {

    final String account;
    final LoginBaseActivity activity;
    final String password;

    LoginResultCallback(LoginBaseActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onComplete() throws RemoteException {
        LogUtil.debug(LoginBaseActivity.TAG, "loginWithPassword success");
        activity.onLoginSuccess(0, account, password);
    }

    @Override
    public void onResult(int result, String reason, int offlineDays, int reqId) throws RemoteException {
        LogUtil.debug(LoginBaseActivity.TAG, "login with error " + result);
        // The error code, reason text, offline days and request id are passed on unchanged.
        activity.onLoginFailed(0, result, reason, offlineDays, reqId, password);
    }
}
