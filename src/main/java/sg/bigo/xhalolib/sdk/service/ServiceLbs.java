package sg.bigo.xhalolib.sdk.service;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.client.AudioCodeCallback;
import sg.bigo.xhalolib.sdk.client.PinRegisterCallback;
import sg.bigo.xhalolib.sdk.client.VersionListener;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.lbs.LbsManager;
import standin.signin.SignInService;

/**
 * The service's requests to the login servers before sign-in (IYYClient.getClientModule, as LbsOutlet calls them):
 * a phone's code by SMS or by a call, the code check, and the version check. No file of the first commit holds
 * their packets; the sign-in service's stand-in answers them in-process, so none is ever pending.
 */
final class ServiceLbs extends LbsManager.Stub {
    /** The code check's answers: the code is not the phone's last one; the phone's account is registered. */
    static final int PIN_INVALID = 524, REGISTERED = 409;

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void getPin(long phone, int use, ResultListenerEx listener) throws RemoteException {
        SignInService.sendCode(phone);
        listener.onResult(SignInService.SMS_TEMPLATE, 0);
    }

    /** The code check of sign-up: a temporary credit and the password salt with the answer. */
    @Override
    public void checkPin(long phone, int code, PinRegisterCallback callback) throws RemoteException {
        byte[] credit = SignInService.newSalt().getBytes();
        byte[] salt = SignInService.saltOf(String.valueOf(phone)).getBytes();
        if (!SignInService.isCodeOf(phone, code)) {
            callback.onResult(PIN_INVALID, null, null);
        } else if (SignInService.isRegistered(phone)) {
            callback.onResult(REGISTERED, credit, salt);
        } else {
            callback.onResult(credit, salt);
        }
    }

    /** The version check: the servers hold no release newer than the client's own. */
    @Override
    public void requestLbs(int op, int versionCode, String versionName, VersionListener callback) throws RemoteException {
        AppVersion latest = new AppVersion();
        latest.setVersionCode(versionCode);
        latest.setVersionName(versionName);
        callback.onSuccess(latest);
    }

    /** The code read out in a call: a new code, to the log as the SMS is. */
    @Override
    public void queryLbs(long phone, AudioCodeCallback callback) throws RemoteException {
        SignInService.sendCode(phone);
        callback.onResult(phone, null);
    }
}
