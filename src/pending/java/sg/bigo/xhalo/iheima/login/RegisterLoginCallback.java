/*
 * Handles the result of a register-and-login request that carries a pin code. On completion it
 * calls registerAndLogin with the stored registerInfo and pin, shows the after-signup progress and
 * prepares the login. It then caches the unsigned login uid, reports login and registration to the
 * stats SDK, and posts PostLoginTask to report the signup. On failure it hides progress and toasts
 * the error. For result 524 it reopens this activity with the registered country code and phone.
 * Failures are split into system and user reports by the same rule as in PinLoginCallback.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class RegisterLoginCallback implements LoginResultListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final String pinCode;

    /**
     * code is the pin passed to registerAndLogin in onComplete.
     */
    RegisterLoginCallback(SignupSmsVerifyUserInfoActivity a, String code) {
        activity = a;
        pinCode = code;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onComplete() throws RemoteException {
        // An unbound service is only printed; the progress, prepareLogin and stats steps still
        // run.
        try {
            SignupSmsVerifyUserInfoActivity.registerAndLogin(activity, activity.registerInfo,
                    pinCode);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        activity.showProgress(R.string.talriria_login_after_signup);
        activity.prepareLogin();
        try {
            // Widened as unsigned, as in PinLoginCallback. If the service is unbound,
            // cachedUid keeps its previous value.
            UsagePrefs.cachedUid = (YYServiceHelper.getLoginUid() & 0x00000000FFFFFFFFL);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        HiidoSDK.instance().reportLogin(UsagePrefs.cachedUid);
        // The account is the decimal text of the cached uid, for example 4294967295 for a masked
        // -1.
        final String account = String.valueOf(UsagePrefs.cachedUid);
        HiidoSDK.instance().reportReg(account, activity.registerInfo.source, "normal", null);
        // The signup report runs later, from the shared handler, not inside this callback.
        HandlerHolder.getHandler().post(new PostLoginTask(this));
    }

    @Override
    public void onResult(int res, String msg, int lastLoginState, int kickOffReason)
            throws RemoteException {
        activity.hideProgress();
        // Result 420 skips this toast but gets an identical one in the branch below, so each
        // result shows exactly one toast.
        if (res != 420) {
            Toast.makeText(activity, CallStatusUtil.getErrorMessage(activity, res), Toast.LENGTH_LONG)
                    .show();
        }
        // For 524, this activity is reopened with the registered country code and phone as extras,
        // and the current instance is finished.
        if (res == 524) {
            Intent intent = new Intent(activity, SignupSmsVerifyUserInfoActivity.class);
            intent.putExtra("extra_country_code", activity.registerInfo.countryCode);
            intent.putExtra("extra_phone", activity.registerInfo.phone);
            activity.startActivity(intent);
            activity.finish();
        } else if (res == 420) {
            Toast.makeText(activity, CallStatusUtil.getErrorMessage(activity, res), Toast.LENGTH_LONG)
                    .show();
        }
        // As in PinLoginCallback, 13 with the network up is a system failure and broadcasts a
        // network-statistic request. Any other case is a user failure tagged with the code.
        if (res == 13 && NetworkUtil.isNetworkAvailable(activity)) {
            Property property = new Property();
            property.putString(
                    "LoginFail",
                    "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode");
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginFailSystem", null, property);

            Intent service = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
            service.putExtra("EXTRA",
                    "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode");
            activity.sendBroadcast(service);
        } else {
            Property property = new Property();
            property.putString(
                    "LoginFail",
                    "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode:"
                            + res);
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "LoginFailUser", null, property);
        }
    }
}
