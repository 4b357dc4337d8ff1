/*
 * Gives the app static access to account and configuration values, mostly by forwarding each call
 * to the ConfigService returned by YYGlobals.getConfigManager. Each forwarding method turns a null
 * manager or a RemoteException into a fixed fallback: 0, null, false, an empty string or, for the
 * blocked checks and a few flags, true. Most of them still let YYServiceUnboundException from the
 * lookup reach the caller. Values the binder does not carry are kept in the "user_profile"
 * SharedPreferences of AppContext.get(), and a few getters check that store before asking the
 * service. Notification switches changed through setNotifySetting are pushed back into NotifyUtil
 * by loadNotifySettings right after each write.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yy.sdk.config.FrozenInfo;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContext;

import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.config.ConfigService;
import sg.bigo.xhalolib.sdk.network.proxy.ProxyInfo;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.PhoneStore;

public final class ConfigServiceWrapper {
    /**
     * Returns the signed-in uid from the service, or 0 when the manager is null or the remote call
     * throws RemoteException. An unbound service surfaces as YYServiceUnboundException instead.
     * Most methods in the first half of the class have this same shape and differ only in the
     * forwarded call and the fallback value. Because 0 is also the failure value, a result of 0
     * means either no uid or a lookup that did not complete.
     */
    public static int getUid() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        // This null guard comes before any remote call, and every forwarding method has it. A
        // missing manager therefore never reaches the binder; it goes straight to the fallback.
        if (config == null) {
            return 0;
        }
        try {
            return config.getUid();
        } catch (RemoteException e) {
            // The stack trace is printed and the failure is swallowed here. Callers only ever see
            // the fallback value, never the RemoteException.
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Gives the same value as getUid, including the 0 fallback and the YYServiceUnboundException.
     */
    public static int getMyUid() throws YYServiceUnboundException {
        return getUid();
    }

    /**
     * App id from the service. It is 0 when the manager is null or the call fails.
     */
    public static int getAppId() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getAppId();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Session flags as a single int. On any handled failure it is 0, which reads the same as no
     * flags set.
     */
    public static int getSessionFlags() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getSessionFlags();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Unlike getUid, this catches YYServiceUnboundException itself, prints it and carries on with
     * a null manager. Callers need no try block, and they get 0 whenever the service cannot be
     * reached for any reason.
     */
    public static int getStatus() {
        ConfigService config = null;
        try {
            config = YYGlobals.getConfigManager();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (config == null) {
            return 0;
        }
        try {
            return config.getStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Call mode from the service, with 0 on a null manager or a RemoteException.
     */
    public static int getCallMode() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getCallMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * User level from the service, with 0 on failure. getHelloId returns this same value.
     */
    public static int getUserLevel() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getUserLevel();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Account name, or null when the manager is missing or the call throws. Callers must handle
     * null.
     */
    public static String getAccountName() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getAccountName();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Token bytes exactly as the service returns them. getCookie returns this same array, or null
     * on the handled failures.
     */
    public static byte[] getToken() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getToken();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Falls back to false, so a service that cannot be asked reads as not registered.
     */
    public static boolean isRegistered() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            return config.isRegistered();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The boolean reports only whether the call reached the service without a RemoteException, not
     * the value autoLogin now holds. It is true after any call that did not throw and false on a
     * null manager.
     */
    public static boolean setAutoLogin(boolean autoLogin) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setAutoLogin(autoLogin);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forwards the flag unchanged. It returns true when the call did not throw and false on a null
     * manager or a RemoteException. setFlagC through setFlagT below keep this same contract.
     */
    public static boolean setFlagB(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagB(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagC(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagC(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagD(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagD(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagE(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagE(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagF(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagF(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagG(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagG(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * enabled, start and end are passed through unchecked. No range or ordering is enforced here,
     * so a start later than end reaches the service as given.
     */
    public static boolean setQuietWindow(boolean enabled, int start, int end) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setQuietWindow(enabled, start, end);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagH(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagH(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagI(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagI(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagJ(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagJ(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagK(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagK(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagL(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagL(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false when the manager is missing or the call fails.
     */
    public static boolean isFeatureEnabled() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            return config.isFeatureEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false on the handled failures, the same as isFeatureEnabled.
     */
    public static boolean isFeatureActive() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            return config.isFeatureActive();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagM(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagM(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Formats the service's phone value with PhoneNumUtil. On a null manager or a RemoteException
     * it returns an empty string, whereas the other string getters here return null.
     */
    public static String getFormattedPhone() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return "";
        }
        try {
            return PhoneNumUtil.formatPhoneNumber(config.getPhone());
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The long id is forwarded unchanged. The result is true only when the call did not throw.
     */
    public static boolean setUserId(long id) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setUserId(id);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Server info string, or null on the handled failures.
     */
    public static String getServerInfo() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getServerInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards the string as given, null included. The result reports only whether the call did
     * not throw.
     */
    public static boolean setStringA(String str) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setStringA(str);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Catches YYServiceUnboundException itself, like getStatus. getUserName, getName and
     * getNickName all read the user's name through this method, so each of them returns null
     * whenever the service is unreachable for any reason.
     */
    public static String getStringB() {
        ConfigService config = null;
        try {
            config = YYGlobals.getConfigManager();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (config == null) {
            return null;
        }
        try {
            return config.getStringB();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * setNickName writes through here, so a nickname is stored by the service and not in the
     * "user_profile" preferences.
     */
    public static boolean setStringB(String str) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setStringB(str);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the manager is null or the call fails.
     */
    public static String getStringC() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getStringC();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards the string as given. It returns false on a null manager or a RemoteException.
     */
    public static boolean setStringC(String str) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setStringC(str);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The raw flag bits, or 0 on failure. isFlagBitSet tests one bit of this same value.
     */
    public static int getFlagBits() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getFlagBits();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * setFlagBits delegates here, so a value passed to setFlagBits reaches the service through
     * setMode.
     */
    public static boolean setMode(int value) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setMode(value);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Checks bit 0x20 of the flag bits.
    public static boolean isFlagBitSet() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            // Example: flag bits 0x23 (35) AND 32 give 32, so the result is true. Flag bits 0x1F
            // (31) AND 32 give 0, so it is false.
            return (config.getFlagBits() & 32) != 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forwards the string. It returns true only when the service call did not throw.
     */
    public static boolean setStringD(String str) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setStringD(str);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null on a null manager or a RemoteException.
     */
    public static String getStringE() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getStringE();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The IMSI is looked up and logged before the manager is fetched, so both steps happen even
     * when the method ends up returning false. The phone is passed as its decimal string, so 12345
     * becomes "12345".
     */
    public static boolean setLoginImsi(Context context, long phone) throws YYServiceUnboundException {
        String imsi = PhoneNumUtil.getImsiForPhone(context, String.valueOf(phone));
        Log.i("mark2", "setLoginIMSI,actual imsi:" + imsi);
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setLoginImsi(imsi);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clears the value by sending an empty string rather than null. The log line is written even
     * when the manager turns out to be null.
     */
    public static boolean clearLoginImsi() throws YYServiceUnboundException {
        Log.i("mark2", "clearLoginIMSI");
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setLoginImsi("");
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks the "str_f" entry kept by setStringF first. If there is no context or the key is
     * absent, it asks the service. putString with a null value removes a key, so setStringF(null)
     * makes this method fall back to the service again.
     */
    public static String getStringF() throws YYServiceUnboundException {
        SharedPreferences kept = profileOrNull();
        // The test is contains(), not the value, so a stored empty string wins over the service's
        // value.
        if (kept != null && kept.contains("str_f")) {
            return kept.getString("str_f", null);
        }
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getStringF();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This and the five blocked checks that follow fall back to true rather than false. When the
     * service cannot be asked, the network, data, roaming, Wi-Fi, cellular or voice path counts as
     * blocked.
     */
    public static boolean isNetworkBlocked() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return true;
        }
        try {
            return config.isNetworkBlocked();
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true on a null manager or a RemoteException, like isNetworkBlocked.
     */
    public static boolean isDataBlocked() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return true;
        }
        try {
            return config.isDataBlocked();
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true on the handled failures, like the other blocked checks.
     */
    public static boolean isRoamingBlocked() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return true;
        }
        try {
            return config.isRoamingBlocked();
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true on the handled failures.
     */
    public static boolean isWifiBlocked() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return true;
        }
        try {
            return config.isWifiBlocked();
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true on the handled failures.
     */
    public static boolean isCellularBlocked() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return true;
        }
        try {
            return config.isCellularBlocked();
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true on the handled failures.
     */
    public static boolean isVoiceBlocked() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return true;
        }
        try {
            return config.isVoiceBlocked();
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Falls back to 2 rather than 0 on a null manager or a RemoteException.
     */
    public static int getNetworkType() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 2;
        }
        try {
            return config.getNetworkType();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Region from the service, with 0 on failure.
     */
    public static int getRegion() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getRegion();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean setFlagN(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagN(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forwards the int unchanged. It returns false on a null manager or a RemoteException.
     */
    public static boolean setIntB(int value) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setIntB(value);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagO(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagO(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagP(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagP(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forwards the int unchanged, with the same true and false contract as setIntB.
     */
    public static boolean setIntC(int value) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setIntC(value);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagQ(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagQ(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagR(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagR(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setFlagS(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagS(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A void setter: failures are only printed. Callers get no signal that the value did not reach
     * the service.
     */
    public static void setStringE(String str) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config != null) {
            try {
                config.setStringE(str);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Catches YYServiceUnboundException itself and returns null in that case, the same as on a
     * null manager or a RemoteException.
     */
    public static String getStringG() {
        ConfigService config = null;
        try {
            config = YYGlobals.getConfigManager();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (config == null) {
            return null;
        }
        try {
            return config.getStringG();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on the handled failures.
     */
    public static String getStringH() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getStringH();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Passes the value on to the service; always returns null.
    public static String getStringK2(String str) throws YYServiceUnboundException {
        // The result carries no information; any use must come from the service call's side
        // effect.
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            config.setStringK2(str);
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 on a null manager or a RemoteException.
     */
    public static int getIntA() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getIntA();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Falls back to 1, not 0, on both handled failures.
     */
    public static int getIntB() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 1;
        }
        try {
            return config.getIntB();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Returns false on the handled failures.
     */
    public static boolean isFlagE() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            return config.isFlagE();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores a phone-to-IMSI pair in PhoneStore only when the phone is nonzero and its IMSI is not
     * empty. It then tells the service in every case. Example: phone 0 skips the lookup entirely
     * but still sends 0 to setCurActivePhone.
     */
    public static void setCurActivePhone(Context context, long phone) throws YYServiceUnboundException {
        if (phone != 0) {
            String imsi = PhoneNumUtil.getImsiForPhone(context, String.valueOf(phone));
            if (!TextUtils.isEmpty(imsi)) {
                PhoneStore.getInstance(context).putImsi(imsi, phone);
            }
        }
        // Written at error level under the same tag as setLoginImsi, on each call, before the
        // manager is fetched.
        Log.e("mark2", "setCurActivePhone:" + phone);
        ConfigService config = YYGlobals.getConfigManager();
        if (config != null) {
            try {
                config.setCurActivePhone(phone);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's AppVersion, or null on the handled failures.
     */
    public static AppVersion getAppVersion() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getAppVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A void setter that only prints failures, like setStringE.
     */
    public static void setAppVersion(AppVersion version) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config != null) {
            try {
                config.setAppVersion(version);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 on the handled failures.
     */
    public static int getIntC() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getIntC();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Proxy settings from the service, or null on failure.
     */
    public static ProxyInfo getProxyInfo() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getProxyInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on the handled failures.
     */
    public static String getStringI() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getStringI();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Catches both YYServiceUnboundException and RemoteException and returns an empty string for a
     * null manager and for either exception. A value returned by the service itself, null
     * included, is passed through unchanged.
     */
    public static String getStringK() {
        try {
            ConfigService config = YYGlobals.getConfigManager();
            if (config != null) {
                return config.getStringK();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
        return "";
    }

    /**
     * Returns 0 on the handled failures.
     */
    public static int getIntD() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getIntD();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Falls back to true, as the blocked checks do, when the service cannot be asked.
     */
    public static boolean isFlagK() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return true;
        }
        try {
            return config.isFlagK();
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Falls back to false, unlike isFlagK.
     */
    public static boolean isFlagL() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            return config.isFlagL();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns 0 on the handled failures.
     */
    public static int getIntE() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getIntE();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null on a null manager or a RemoteException.
     */
    public static FrozenInfo getFrozenInfo() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getFrozenInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on the handled failures.
     */
    public static String getStringJ() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return null;
        }
        try {
            return config.getStringJ();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 on the handled failures.
     */
    public static long getLongA() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getLongA();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The value goes to the service with a fixed second argument of 8. The result is true when the
     * call did not throw.
     */
    public static boolean setLongB(long value) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setLongB(value, 8);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Falls back to true, like isFlagK.
     */
    public static boolean isFlagQ() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return true;
        }
        try {
            return config.isFlagQ();
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        }
    }

    public static boolean setFlagT(boolean set) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            config.setFlagT(set);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Falls back to false on the handled failures.
     */
    public static boolean isFlagR() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            return config.isFlagR();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns 0 on the handled failures.
     */
    public static int getIntF() throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getIntF();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The flag is forwarded unchanged. It returns false when the service cannot answer, so an
     * unreachable service reads as flag not set.
     */
    public static boolean isIntFlagSet(int flag) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return false;
        }
        try {
            return config.isIntFlagSet(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * def is forwarded to the service, but the handled failures return 0, not def. Example:
     * getIntG(5) with a null manager returns 0.
     */
    public static int getIntG(int def) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getIntG(def);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A void setter that only prints failures.
     */
    public static void setIntD(int value) throws YYServiceUnboundException {
        ConfigService config = YYGlobals.getConfigManager();
        if (config != null) {
            try {
                config.setIntD(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- the profile and settings the ConfigService binder does not carry ----
    // Kept in this process's preferences ("user_profile"), written by the sign-in, sign-up and
    // settings screens and read back by them; an app without its context reads as unbound.

    private static SharedPreferences profileOrNull() {
        // Returns null instead of throwing, for readers that must work without a context:
        // getStringF, getImageUrl and loadNotifySettings.
        Context context = AppContext.get();
        return context == null ? null : context.getSharedPreferences("user_profile", Context.MODE_PRIVATE);
    }

    /**
     * Opens the same "user_profile" file as profileOrNull. Every profile-backed getter and setter
     * goes through here, so each one throws before touching any key when AppContext.get() returns
     * null.
     */
    private static SharedPreferences profile() throws YYServiceUnboundException {
        Context context = AppContext.get();
        if (context == null) {
            throw new YYServiceUnboundException("no app context for the user profile");
        }
        return context.getSharedPreferences("user_profile", Context.MODE_PRIVATE);
    }

    /** The session cookie: the service's token (AppConfig answers getToken with the cookie). */
    public static byte[] getCookie() throws YYServiceUnboundException {
        // Delegates to getToken, so its null fallback and its exception are the same.
        return getToken();
    }

    /** The phone setPhoneNo kept, else the service's. */
    public static long getPhoneNo() throws YYServiceUnboundException {
        // profile() runs first, so without a context this throws before the service is tried. A
        // stored 0 counts as unset. Example: nothing kept and a service phone of 12345 gives
        // 12345. setPhoneNo(0) likewise lets the service's phone win again.
        long kept = profile().getLong("phone_no", 0);
        if (kept != 0) {
            return kept;
        }
        ConfigService config = YYGlobals.getConfigManager();
        if (config == null) {
            return 0;
        }
        try {
            return config.getPhone();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** The user's own name (getStringB), as the requests and screens that send or show it take it. */
    public static String getUserName() {
        // Declares no exception because getStringB handles an unbound service itself and returns
        // null.
        return getStringB();
    }

    /**
     * Same value as getUserName. It declares YYServiceUnboundException, although getStringB never
     * lets it through.
     */
    public static String getName() throws YYServiceUnboundException {
        return getStringB();
    }

    /** The uid as an unsigned long, as the family screens compare user ids. */
    public static long getUserId() throws YYServiceUnboundException {
        // Masking keeps the low 32 bits as an unsigned value. Example: a uid of -1 (0xFFFFFFFF)
        // becomes 4294967295 instead of -1. A failed lookup still gives 0.
        return getUid() & 0xFFFFFFFFL;
    }

    /** This device's id, as the service's AppConfig reads it; null without the app's context. */
    public static String getDeviceId() {
        Context context = AppContext.get();
        // Returns null when AppContext.get() returns null. Otherwise AppConfig reads the id from
        // that context.
        return context == null ? null : AppConfig.getDeviceId(context);
    }

    /** The lower-case hex MD5 of getDeviceId; "" when the digest is missing. */
    public static String getDeviceIdMd5() {
        String id = getDeviceId();
        try {
            // A null id is hashed as an empty string, so a missing context still yields a digest.
            // MD5 produces 16 bytes, so a successful result is 32 hex characters. Any exception
            // during the digest ends in the empty-string return below.
            byte[] d = MessageDigest.getInstance("MD5").digest((id == null ? "" : id).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // b & 0xff turns the signed byte into 0..255, so byte -1 prints as "ff" and not a
                // sign-extended value. %02x pads small values, so 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An alias of getNickName and therefore of getStringB. It returns null whenever the service is
     * unreachable.
     */
    public static String getNickname() {
        return getNickName();
    }

    /**
     * Goes through setNickName to setStringB, so the name is written to the service.
     */
    public static boolean setNickname(String value) throws YYServiceUnboundException {
        return setNickName(value);
    }

    /**
     * Reads the "head_icon_url" profile entry, the same one setHeadIconUrl writes and
     * readUserProfile puts into its JSON.
     */
    public static String getAvatarUrl() throws YYServiceUnboundException {
        return getHeadIconUrl();
    }

    /**
     * Reads the "head_icon_url_big" profile entry, or null when it is not stored.
     */
    public static String getAvatarExtra() throws YYServiceUnboundException {
        return getHeadIconUrlBig();
    }

    /**
     * Writes "phone_no", which getPhoneNo reads before it asks the service.
     */
    public static boolean setPhone(long phone) throws YYServiceUnboundException {
        return setPhoneNo(phone);
    }

    /** The phone the user signed in with, kept for the next sign-in screen. */
    public static boolean saveLoginPhone(Context context, long phone) throws YYServiceUnboundException {
        // commit() writes synchronously and returns false when the write fails. This method and
        // the three below each store one long under their own key in "user_profile".
        return profile().edit().putLong("login_phone", phone).commit();
    }

    /** The phone a pin code was auto-filled for. */
    public static boolean saveAutoFilledPhone(Context context, long phone) throws YYServiceUnboundException {
        // Stored under "auto_filled_phone".
        return profile().edit().putLong("auto_filled_phone", phone).commit();
    }

    /**
     * Stored under "pin_auto_filled_phone", a key separate from "auto_filled_phone".
     */
    public static boolean markPinAutoFilled(Context context, long phone) throws YYServiceUnboundException {
        return profile().edit().putLong("pin_auto_filled_phone", phone).commit();
    }

    /**
     * The time is stored as given, with no unit conversion.
     */
    public static boolean setLastLoginTime(Context context, long time) throws YYServiceUnboundException {
        return profile().edit().putLong("last_login_time", time).commit();
    }

    /** Clears the signed-in user's kept profile (the sign-out). */
    public static boolean clearLoginInfo() throws YYServiceUnboundException {
        // clear() removes every key in "user_profile", including the notification switches,
        // "phone_no" and "str_f". Afterwards getPhoneNo and getStringF go back to the service, and
        // the settings read their defaults. NotifyUtil is not reloaded here, so it keeps the last
        // loaded values until loadNotifySettings runs again.
        return profile().edit().clear().commit();
    }

    /** The profile as JSON (name, gender, head icon), as the contact json readers read it. */
    public static String readUserProfile() throws YYServiceUnboundException {
        // profile() is fetched before the try block, so a missing context throws instead of
        // yielding "{}".
        SharedPreferences p = profile();
        try {
            JSONObject json = new JSONObject();
            // The name comes from the service through getNickName, not from the profile. Null
            // becomes an empty string, so all three keys are always present.
            String nick = getNickName();
            json.put("nick_name", nick == null ? "" : nick);
            json.put("gender", p.getString("gender", ""));
            json.put("head_icon_url", p.getString("head_icon_url", ""));
            return json.toString();
        } catch (JSONException e) {
            // The JSON build is the only thing caught here; an unbound service still throws from
            // profile().
            return "{}";
        }
    }

    /** The settings as JSON (the message and call switches), as readUserProfile reads the profile. */
    public static String readUserConfig() throws YYServiceUnboundException {
        SharedPreferences p = profile();
        try {
            JSONObject json = new JSONObject();
            // These defaults match loadNotifySettings: true for ring, vibrate and detail.
            // call_privacy is 0 until setCallPrivacy stores a value.
            json.put("message_ring", p.getBoolean("message_ring", true));
            json.put("message_vibrate", p.getBoolean("message_vibrate", true));
            json.put("show_detail", p.getBoolean("show_detail", true));
            json.put("call_privacy", p.getInt("call_privacy", 0));
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** The status text of the user; null clears it. */
    public static boolean setStatusValue(String value) throws YYServiceUnboundException {
        // Written through commit(); the result is false when the write did not persist.
        return profile().edit().putString("status_value", value).commit();
    }

    /** The user's own name, as the config keeps it (getStringB); null while the service is unbound. */
    public static String getNickName() {
        // Declares no exception. A null result covers both an unbound service and a name that is
        // not set.
        return getStringB();
    }

    public static String getGender() throws YYServiceUnboundException {
        // Returns null when no gender is stored. readUserProfile uses an empty string instead.
        return profile().getString("gender", null);
    }

    public static String getHeadIconUrl() throws YYServiceUnboundException {
        return profile().getString("head_icon_url", null);
    }

    /**
     * Returns null when "head_icon_url_big" is not stored.
     */
    public static String getHeadIconUrlBig() throws YYServiceUnboundException {
        return profile().getString("head_icon_url_big", null);
    }

    /**
     * Returns null when "pin_auth_phone" is not stored.
     */
    public static String getPinAuthPhone() throws YYServiceUnboundException {
        return profile().getString("pin_auth_phone", null);
    }

    /** Null while the app has no context (reads as not set). */
    public static String getImageUrl() {
        // Uses profileOrNull, so this never throws; a missing context and a missing key both give
        // null.
        SharedPreferences p = profileOrNull();
        return p == null ? null : p.getString("image_url", null);
    }

    /**
     * Returns null when "third_party_token" is not stored.
     */
    public static String getThirdPartyAccessToken() throws YYServiceUnboundException {
        return profile().getString("third_party_token", null);
    }

    public static boolean setNickName(String value) throws YYServiceUnboundException {
        // Returns the result of setStringB, true only when the service call did not throw.
        return setStringB(value);
    }

    public static boolean setGender(String value) throws YYServiceUnboundException {
        // Stored under "gender", which getGender and readUserProfile read.
        return profile().edit().putString("gender", value).commit();
    }

    public static boolean setHeadIconUrl(String value) throws YYServiceUnboundException {
        // Stored under "head_icon_url", read by getHeadIconUrl, getAvatarUrl and readUserProfile.
        return profile().edit().putString("head_icon_url", value).commit();
    }

    public static boolean setPassword(String value) throws YYServiceUnboundException {
        // Stored under "password" exactly as passed.
        return profile().edit().putString("password", value).commit();
    }

    public static boolean setData1(String value) throws YYServiceUnboundException {
        // Stored under "data1".
        return profile().edit().putString("data1", value).commit();
    }

    public static boolean setStringF(String value) throws YYServiceUnboundException {
        // Written to "str_f", which getStringF checks before it asks the service. A null value
        // removes the key.
        return profile().edit().putString("str_f", value).commit();
    }

    public static int getPinAuthUid() throws YYServiceUnboundException {
        // Returns 0 when "pin_auth_uid" is not stored.
        return profile().getInt("pin_auth_uid", 0);
    }

    /** The e-mail address the account bound (the bind-mail screens), kept with the profile. */
    public static String getEmail() throws YYServiceUnboundException {
        // Returns null when no address is stored. setEmail below writes the same key.
        return profile().getString("email", null);
    }

    public static boolean setEmail(String email) throws YYServiceUnboundException {
        // Stored under "email"; a null value removes the key.
        return profile().edit().putString("email", email).commit();
    }

    public static int getHelloId() throws YYServiceUnboundException {
        // Returns getUserLevel's value, including its 0 fallback.
        return getUserLevel();
    }

    public static int getProfileTag() throws YYServiceUnboundException {
        // Returns 0 until setProfileTag stores a value.
        return profile().getInt("profile_tag", 0);
    }

    public static int getIp() throws YYServiceUnboundException {
        // Returns 0 when "ip" is not stored.
        return profile().getInt("ip", 0);
    }

    public static int getMyFamilyId() throws YYServiceUnboundException {
        // Returns 0 when "family_id" is not stored.
        return profile().getInt("family_id", 0);
    }

    public static boolean setProfileTag(int value) throws YYServiceUnboundException {
        return profile().edit().putInt("profile_tag", value).commit();
    }

    public static boolean setCallPrivacy(int value) throws YYServiceUnboundException {
        // Stored under "call_privacy", which readUserConfig reports.
        return profile().edit().putInt("call_privacy", value).commit();
    }

    public static boolean setFlagBits(int value) throws YYServiceUnboundException {
        // Routes through setMode, so the value goes to the service rather than to the profile.
        return setMode(value);
    }

    public static long getMyFamilyGid() throws YYServiceUnboundException {
        // Each call builds a new AppConfig from AppContext.get() and reads its family gid.
        // getFamilyGid and getFamilyChatId below return the same value.
        return new AppConfig(AppContext.get()).getFamilyGid();
    }

    public static long getFamilyGid() throws YYServiceUnboundException {
        // Same read as getMyFamilyGid.
        return new AppConfig(AppContext.get()).getFamilyGid();
    }

    public static long getFamilyChatId() throws YYServiceUnboundException {
        // Returns the family gid too, not a separate chat id.
        return new AppConfig(AppContext.get()).getFamilyGid();
    }

    public static long getVipExpireTime() throws YYServiceUnboundException {
        // Reads the VIP expiry date from a fresh AppConfig.
        return new AppConfig(AppContext.get()).getVipExpireDate();
    }

    public static boolean setPhoneNo(long value) throws YYServiceUnboundException {
        // A stored 0 is treated by getPhoneNo as unset.
        return profile().edit().putLong("phone_no", value).commit();
    }

    public static boolean isNewUser() throws YYServiceUnboundException {
        // Returns false until "new_user" is stored.
        return profile().getBoolean("new_user", false);
    }

    public static boolean isVip() throws YYServiceUnboundException {
        // Reads the VIP state from a fresh AppConfig on each call.
        return new AppConfig(AppContext.get()).isVip();
    }

    public static boolean isRoomInviteEnabled() throws YYServiceUnboundException {
        // Defaults to true until setRoomInviteEnabled stores a value.
        return profile().getBoolean("room_invite", true);
    }

    public static boolean isNotifyEnabled() throws YYServiceUnboundException {
        // The same key and the same true default that loadNotifySettings passes to NotifyUtil.
        return profile().getBoolean("notify", true);
    }

    /** The message settings below, as NotifyUtil takes them: at the service's start (YYService) and on each change. */
    public static void loadNotifySettings() {
        // Uses profileOrNull, so without a context this returns quietly and leaves NotifyUtil
        // unchanged.
        SharedPreferences p = profileOrNull();
        if (p == null) {
            return;
        }
        NotifyUtil.setNotifyEnabled(p.getBoolean("notify", true));
        NotifyUtil.setRingEnabled(p.getBoolean("message_ring", true));
        // "message_ring" drives both the one-to-one and the group ring, and "message_vibrate"
        // likewise drives both vibrate switches. Storing one key therefore changes two NotifyUtil
        // settings.
        NotifyUtil.setRingGroupEnabled(p.getBoolean("message_ring", true));
        NotifyUtil.setVibrateEnabled(p.getBoolean("message_vibrate", true));
        NotifyUtil.setVibrateGroupEnabled(p.getBoolean("message_vibrate", true));
        NotifyUtil.setShowSenderName(p.getBoolean("show_detail", true));
        // Night mode defaults to false, unlike the other switches here, which default to true.
        NotifyUtil.setNightModeEnabled(p.getBoolean("night_mode", false));
    }

    private static boolean setNotifySetting(String key, boolean value) throws YYServiceUnboundException {
        // The commit comes first so that the reload reads the new value. The reload still runs if
        // the commit returned false, and the caller gets the commit's result.
        boolean stored = profile().edit().putBoolean(key, value).commit();
        loadNotifySettings();
        return stored;
    }

    /** The message notifications' switch (MessageSettingActivity), read by isNotifyEnabled. */
    public static boolean setNotifyEnabled(boolean value) throws YYServiceUnboundException {
        // Stored through setNotifySetting, so NotifyUtil picks up the change at once.
        return setNotifySetting("notify", value);
    }

    public static boolean isAdditionalPrivacyEnabled() throws YYServiceUnboundException {
        // Defaults to false when "additional_privacy" is not stored.
        return profile().getBoolean("additional_privacy", false);
    }

    public static boolean setKeypadToneEnabled(boolean value) throws YYServiceUnboundException {
        // Written directly rather than through setNotifySetting, so NotifyUtil is not reloaded.
        // The same holds for the other plain setters below.
        return profile().edit().putBoolean("keypad_tone", value).commit();
    }

    public static boolean setProximitySensorEnabled(boolean value) throws YYServiceUnboundException {
        return profile().edit().putBoolean("proximity_sensor", value).commit();
    }

    public static boolean setMessageRing(boolean value) throws YYServiceUnboundException {
        // Through setNotifySetting; it changes both the one-to-one and the group ring in
        // NotifyUtil.
        return setNotifySetting("message_ring", value);
    }

    public static boolean setMessageVibrate(boolean value) throws YYServiceUnboundException {
        // Through setNotifySetting; it changes both vibrate switches in NotifyUtil.
        return setNotifySetting("message_vibrate", value);
    }

    public static boolean setShowDetail(boolean value) throws YYServiceUnboundException {
        // Through setNotifySetting; it maps to NotifyUtil.setShowSenderName.
        return setNotifySetting("show_detail", value);
    }

    public static boolean setSnsNotifyPush(boolean value) throws YYServiceUnboundException {
        // Written without reloading NotifyUtil.
        return profile().edit().putBoolean("sns_notify_push", value).commit();
    }

    public static boolean setRoomInviteEnabled(boolean value) throws YYServiceUnboundException {
        // Read back by isRoomInviteEnabled, and not pushed to NotifyUtil.
        return profile().edit().putBoolean("room_invite", value).commit();
    }

    public static boolean setNightModeEnabled(boolean value) throws YYServiceUnboundException {
        // Through setNotifySetting, so the night-mode switch takes effect in NotifyUtil
        // immediately.
        return setNotifySetting("night_mode", value);
    }

    public static boolean setSaveDataFlow(boolean value) throws YYServiceUnboundException {
        // Stored under "save_data_flow" with commit().
        return profile().edit().putBoolean("save_data_flow", value).commit();
    }

    public static boolean set1v1MediaCallEnabled(boolean value) throws YYServiceUnboundException {
        // Stored under "p2p_media_call".
        return profile().edit().putBoolean("p2p_media_call", value).commit();
    }

    public static boolean setGroupMediaCallEnabled(boolean value) throws YYServiceUnboundException {
        // Stored under "group_media_call", a key separate from the one-to-one call switch.
        return profile().edit().putBoolean("group_media_call", value).commit();
    }
}
