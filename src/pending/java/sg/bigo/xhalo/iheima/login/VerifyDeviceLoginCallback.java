/*
 * Handles the result of a login made after device verification. On completion it stores the
 * logged-in uid, runs LoginSuccessTask on the UI thread and reports success events. On an error
 * result it hides progress, shows an alert chosen by the error code and reports failure events.
 * For error 13 with the network up it also broadcasts a request for network statistics.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class VerifyDeviceLoginCallback implements LoginResultListener {
    final VerifyDeviceActivity activity;
    final int extra;
    final long userId;

    VerifyDeviceLoginCallback(VerifyDeviceActivity activity, long userId, int extra) {
        this.activity = activity;
        this.userId = userId;
        this.extra = extra;
    }

    @Override
    public void onComplete() throws RemoteException {
        LogUtil.info(VerifyDeviceActivity.TAG, "login with device verify success ");
        try {
            // If the service is unbound the uid is not stored, but the success task and events
            // still run.
            YYServiceHelper.setLoginUid(this.activity.getApplicationContext(), this.userId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // runOnUiThread makes the success UI work run on the main thread, whatever thread delivers
        // this callback.
        activity.runOnUiThread(new LoginSuccessTask(this));
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginSucess", null);
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginSucessByDefault", null);
    }

    @Override
    public void onResult(int error, String version, int npidIdentity, int timesToVerify) throws RemoteException {
        activity.hideProgress();
        LogUtil.info(VerifyDeviceActivity.TAG, "login with error " + error);
        // 23 shows the wrong user or password alert. 25 passes npidIdentity and timesToVerify to
        // handleUserBlack. Other codes show the generic error text.
        if (error == 23) {
            this.activity.showCommonAlert(0, R.string.talriria_user_or_pwd_err, null);
        } else if (error == 25) {
            activity.handleUserBlack(error, npidIdentity, timesToVerify);
        } else {
            activity.showCommonAlert(0, CallStatusUtil.getErrorMessage(activity,error), null);
        }
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginFail", null);

        // This branch returns early, so it reports LoginFailSystem instead of LoginFailUser.
        if (error == 13 && NetworkUtil.isNetworkAvailable(activity)) {
            Property property = new Property();
            property.putString("LoginFail", "VerifyDeviceActivity:loginWithPassword");
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginFailSystem",null, property);
            Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
            intent.putExtra("EXTRA","VerifyDeviceActivity:loginWithPassword");
            activity.sendBroadcast(intent);
            return;
        }

        Property property = new Property();
        // The error code is appended to the tag, so error 23 is reported as
        // "VerifyDeviceActivity:loginWithPassword:23".
        property.putString("Phone","VerifyDeviceActivity:loginWithPassword:" + error);
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginFailUser",null, property);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
