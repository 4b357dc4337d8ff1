/*
 * Runs after a login to record the uid and report the login to the Hiido statistics SDK. For new
 * users it also reports the login source, then hands off to the activity step chosen by mode: 0 to
 * 3 each pick one step, and any other mode stops there.
 */
package sg.bigo.talriria.iheima.login;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.outlets.GeneralOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

class LoginFlowRunnable implements Runnable {

    final LoginBaseActivity activity;
    final String password;
    final String username;
    final int mode;

    LoginFlowRunnable(LoginBaseActivity activity, int mode, String username, String password) {
        this.activity = activity;
        this.mode = mode;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // uid is reset to 0 first, so an unbound service leaves 0 instead of an earlier value.
        activity.uid = 0;
        try {
            activity.uid = GeneralOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Masking with 4294967295L reads the int uid as an unsigned 32-bit value, e.g. -1 becomes
        // 4294967295.
        UsagePrefs.cachedUid = activity.uid & 4294967295L;
        HiidoSDK.instance().reportLogin(UsagePrefs.cachedUid);

        // An unbound service here skips the source report but still goes on to the mode switch.
        try {
            if (GeneralOutlet.isNewUser()) {
                activity.reportLoginSource(mode, UsagePrefs.cachedUid);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        switch (mode) {
            case 0:
                activity.proceedAfterNickName();
                break;
            case 1:
                activity.onYYLoginCheck(username, password);
                break;
            case 2:
                activity.onQQLoginSuccess(username, password);
                break;
            case 3:
                activity.onYYTokenCheck(username, password);
                break;
            default:
                break;
        }
    }
}
