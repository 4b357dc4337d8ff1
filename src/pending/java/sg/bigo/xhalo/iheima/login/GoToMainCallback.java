/*
 * Opens the main screen after a service operation, whether it succeeds or fails. Only on success
 * is the login first marked done, so markLoginDone always runs before goToMain.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class GoToMainCallback implements ResultListener {
    final SignupSmsVerifyUserInfoActivity activity;

    GoToMainCallback(SignupSmsVerifyUserInfoActivity a) {
        activity = a;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        // The failure is logged but not shown to the user; the flow still moves on.
        LogUtil.d("talriria-app", "hideProgressGoToMainUI onOpFailed.");
        activity.goToMain();
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.d("talriria-app", "hideProgressGoToMainUI onOpSuccess.");
        activity.markLoginDone();
        activity.goToMain();
    }
}
