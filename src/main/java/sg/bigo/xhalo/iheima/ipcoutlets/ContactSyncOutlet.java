package sg.bigo.xhalo.iheima.ipcoutlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.service.LoginCallbackStub;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.RequestCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * The UI process's calls into the background service's client binder (sign-in, sign-up, sign-out,
 * sync and the state the service keeps about the UI). Every call goes to the service; nothing is
 * answered here; a sign-in listener hears the service on the main thread. When the service is not bound or the binder call fails, a sign-in listener hears
 * code 9 and a result listener hears failure 9, on the main thread, as LinkdOutlet does.
 */
public final class ContactSyncOutlet {
    private static final String TAG = "ContactSyncOutlet";
    private static final int ERR_UNBOUND = 9;

    private ContactSyncOutlet() {
    }

    private static IYYClient client() {
        IYYClient client = YYGlobals.getService();
        if (client == null) {
            Logger.w(TAG, "YYService is not bound");
        }
        return client;
    }

    private static void failed(LoginResultListener l, Exception e) {
        if (e != null) {
            Logger.e(TAG, "service call failed", e);
        }
        MainThreadDispatcher.notifyServiceMessage(l, ERR_UNBOUND, null);
    }

    private static void failed(ResultListener l, Exception e) {
        if (e != null) {
            Logger.e(TAG, "service call failed", e);
        }
        MainThreadDispatcher.notifyServiceStatus(l, false, ERR_UNBOUND);
    }

    /** Sign-in with the account name and the encrypted password. */
    public static void loginWithPassword(String account, String encryptedPassword, LoginResultListener l) {
        IYYClient c = client();
        if (c == null) {
            failed(l, null);
            return;
        }
        try {
            c.subscribe(account, encryptedPassword, new LoginCallbackStub(l));
        } catch (RemoteException e) {
            failed(l, e);
        }
    }

    /** Sign-in with the phone (long form) and the SMS pin. */
    public static void loginWithPinCode(long phone, byte[] pinCode, LoginResultListener l) {
        IYYClient c = client();
        if (c == null) {
            failed(l, null);
            return;
        }
        try {
            c.sendBytes(phone, pinCode, new LoginCallbackStub(l));
        } catch (RemoteException e) {
            failed(l, e);
        }
    }

    /** Sign-in with the phone and pin; force asks the service to take the phone over. */
    public static void loginWithPinCode(long phone, byte[] pinCode, boolean force, LoginResultListener l) {
        IYYClient c = client();
        if (c == null) {
            failed(l, null);
            return;
        }
        try {
            c.sendBytesFlagged(phone, pinCode, force, new LoginCallbackStub(l));
        } catch (RemoteException e) {
            failed(l, e);
        }
    }

    /** Sign-up of the phone with its pin and the profile fields, then sign-in. */
    public static void registerWithPinCode(long phone, byte[] pinCode, boolean force, Map<String, String> userInfo,
            String extra, LoginResultListener l) {
        IYYClient c = client();
        if (c == null) {
            failed(l, null);
            return;
        }
        String[] keys = null;
        String[] values = null;
        if (userInfo != null) {
            keys = userInfo.keySet().toArray(new String[0]);
            values = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                values[i] = userInfo.get(keys[i]);
            }
        }
        try {
            c.sendPayloadFull(phone, pinCode, force, new LoginCallbackStub(l), keys, values, extra);
        } catch (RemoteException e) {
            failed(l, e);
        }
    }

    public static void registerPhoneAndLoginWithPinCode(long phone, byte[] pinCode, boolean force,
            Map<String, String> userInfo, String extra, LoginResultListener l) {
        registerWithPinCode(phone, pinCode, force, userInfo, extra, l);
    }

    public static void register(long phone, byte[] pinCode, boolean force, Map<String, String> userInfo,
            String extra, LoginResultListener l) {
        registerWithPinCode(phone, pinCode, force, userInfo, extra, l);
    }

    /** Sign-out of the current account. */
    public static void logout(ResultListener l) {
        IYYClient c = client();
        if (c == null) {
            failed(l, null);
            return;
        }
        try {
            c.setCallback(new RequestCallbackAdapter(l));
        } catch (RemoteException e) {
            failed(l, e);
        }
    }

    /** Fetches the official accounts after sign-in, and syncs the contacts when sync is true and the user allowed it. */
    public static void fetchOfficialUsers(boolean sync, ResultListener l) {
        IYYClient c = client();
        if (c == null) {
            failed(l, null);
            return;
        }
        try {
            c.setEnabledCallback(sync, l);
        } catch (RemoteException e) {
            failed(l, e);
        }
    }

    public static void syncAfterLogin(boolean sync, ResultListener l) {
        fetchOfficialUsers(sync, l);
    }

    public static void syncAll(boolean sync, ResultListener l) {
        fetchOfficialUsers(sync, l);
    }

    /** Drops the service's state of the signed-in account. */
    public static void reset() {
        IYYClient c = client();
        if (c == null) {
            return;
        }
        try {
            c.reset();
        } catch (RemoteException e) {
            Logger.e(TAG, "reset failed", e);
        }
    }

    public static void clearCache() {
        IYYClient c = client();
        if (c == null) {
            return;
        }
        try {
            c.clearCache();
        } catch (RemoteException e) {
            Logger.e(TAG, "clearCache failed", e);
        }
    }

    /** Whether some screen of the app is in the foreground. */
    public static void setForeground(boolean foreground) {
        IYYClient c = client();
        if (c == null) {
            return;
        }
        try {
            c.setActive(foreground);
        } catch (RemoteException e) {
            Logger.e(TAG, "setForeground failed", e);
        }
    }

    /** Whether a voice call is going on; the service keeps quiet during it. */
    public static void setInCall(boolean inCall) {
        IYYClient c = client();
        if (c == null) {
            return;
        }
        try {
            c.setSilent(inCall);
        } catch (RemoteException e) {
            Logger.e(TAG, "setInCall failed", e);
        }
    }

    public static void setCallActive(boolean active) {
        setInCall(active);
    }

    /** Whether the address book may be uploaded. */
    public static void setEnabled(boolean enabled) {
        IYYClient c = client();
        if (c == null) {
            return;
        }
        try {
            c.setEnabled(enabled);
        } catch (RemoteException e) {
            Logger.e(TAG, "setEnabled failed", e);
        }
    }

    public static void setContactSyncEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public static void setSyncContactEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /** Points the service at a test server (host and port) or back at the built-in one. */
    public static void setDebugServer(boolean debug, String host, int port) {
        IYYClient c = client();
        if (c == null) {
            return;
        }
        try {
            c.setEnabledWithTagLevel(debug, host, port);
        } catch (RemoteException e) {
            Logger.e(TAG, "setDebugServer failed", e);
        }
    }

    public static void setDebugMode(boolean debug) {
        IYYClient c = client();
        if (c == null) {
            return;
        }
        try {
            c.setVisible(debug);
        } catch (RemoteException e) {
            Logger.e(TAG, "setDebugMode failed", e);
        }
    }

    /** Sends a status (such as "typing") to the other side of a session; it is not stored. */
    public static void sendTransparentData(int sessionType, String data, boolean silent) {
        IYYClient c = client();
        if (c == null) {
            return;
        }
        try {
            c.registerSession(sessionType, data, silent);
        } catch (RemoteException e) {
            Logger.e(TAG, "sendTransparentData failed", e);
        }
    }

    /** The call the xlog sender makes before it sends the logs (the service's setEnabledCallback with sync); nobody waits for the result. */
    public static void sync() {
        IYYClient c = client();
        if (c == null) {
            return;
        }
        try {
            c.setEnabledCallback(true, null);
        } catch (RemoteException e) {
            Logger.e(TAG, "sync failed", e);
        }
    }
}
