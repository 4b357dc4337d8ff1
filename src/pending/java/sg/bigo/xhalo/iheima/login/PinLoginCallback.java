/*
 * Handles the result of a pin-code login. On completion it stores the login phone and saves the
 * uid if the activity asked for it. It then resets the screen, reads the current login uid,
 * reports login events to the stats SDK and hands both the previous and the current uid to
 * onLoggedIn. On failure it hides progress and shows the error text. It then reports a system
 * failure plus a network-statistic broadcast for result 13 while the network is up, or otherwise a
 * user failure tagged with the result code.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/** 验证码登入回调 */
class PinLoginCallback implements LoginResultListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final long uid;
    final int lastUid;

    /**
     * uid is what gets saved when needSaveUid is set; lastUid is passed unchanged to onLoggedIn.
     */
    PinLoginCallback(SignupSmsVerifyUserInfoActivity a, long uid, int lastUid) {
        activity = a;
        this.uid = uid;
        this.lastUid = lastUid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onComplete() throws RemoteException {
        LogUtil.d(SignupSmsVerifyUserInfoActivity.TAG, "login with pin code success");
        // Each service call catches its own unbound exception, so one failure does not stop the
        // steps after it.
        try {
            YYServiceHelper.setLoginPhone(activity.getApplicationContext(),
                    PhoneNumUtil.g(activity.phone));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if (activity.needSaveUid) {
            try {
                YYServiceHelper.saveUid(activity.getApplicationContext(), uid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // The flag is cleared after the save attempt, so the uid is saved at most once until
            // the flag is set again.
            activity.needSaveUid = false;
        }

        activity.resetState();
        activity.hideProgress();
        // curUid stays 0 if the service is unbound, and 0 is then cached and reported.
        int curUid = 0;
        try {
            curUid = YYServiceHelper.getLoginUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The mask widens the signed int as unsigned; for example, a uid of -1 becomes 4294967295.
        UsagePrefs.cachedUid = (curUid & 0x00000000FFFFFFFFL);
        HiidoSDK.instance().reportLogin(UsagePrefs.cachedUid);
        Log.d("mark", "logined, last uid:" + lastUid + ",cur uid:" + curUid);
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginSucess", null);
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginSucessByDefault", null);
        SignupSmsVerifyUserInfoActivity.onLoggedIn(activity, lastUid, curUid);
    }

    @Override
    public void onResult(int res, String msg, int lastLoginState, int kickOffReason)
            throws RemoteException {
        LogUtil.d(SignupSmsVerifyUserInfoActivity.TAG, "login with pin code failed " + res);
        activity.hideProgress();
        Toast.makeText(activity, CallStatusUtil.getErrorMessage(activity, res), Toast.LENGTH_LONG)
                .show();

        // This event is sent for every failure, before the system or user split below.
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginFail", null);

        // Result 13 with an available network counts as a system failure. Any other result, or 13
        // while offline, counts as a user failure whose tag ends in the code, for example
        // loginWithPinCode:13.
        if (res == 13 && NetworkUtil.isNetworkAvailable(activity)) {
            Property property = new Property();
            property.putString(
                    "LoginFail",
                    "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginFailSystem", null, property);

            Intent service = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
            service.putExtra("EXTRA",
                    "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
            activity.sendBroadcast(service);
        } else {
            Property property = new Property();
            property.putString(
                    "LoginFail",
                    "SignupSmsVerifyUserInfoActivity:loginWithPinCode:" + res);
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginFailUser", null, property);
        }
    }
}
