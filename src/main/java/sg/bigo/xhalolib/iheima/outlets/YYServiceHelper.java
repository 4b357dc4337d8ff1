package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.config.FrozenInfo;

import sg.bigo.xhalolib.sdk.config.ConfigService;

/**
 * The signed-in user's account as the app's service keeps it (its ConfigService), under the
 * names the screens call. Like ConfigServiceWrapper, a missing config or a failed call gives 0,
 * null or false; an unbound service raises YYServiceUnboundException.
 */
public final class YYServiceHelper {

    private YYServiceHelper() {
    }

    private static ConfigService config() throws YYServiceUnboundException {
        return YYGlobals.getConfigManager();
    }

    public static int getMyUid() throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            return c == null ? 0 : c.getStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getUid() throws YYServiceUnboundException {
        return getMyUid();
    }

    public static int myUid() throws YYServiceUnboundException {
        return getMyUid();
    }

    public static int getSelfUid() throws YYServiceUnboundException {
        return getMyUid();
    }

    public static int getLoginUid() throws YYServiceUnboundException {
        return getMyUid();
    }

    public static String getName() throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            return c == null ? null : c.getStringB();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMyName() throws YYServiceUnboundException {
        return getName();
    }

    public static String getNickName() throws YYServiceUnboundException {
        return getName();
    }

    public static String getMyNickname() throws YYServiceUnboundException {
        return getName();
    }

    public static String getUserName() throws YYServiceUnboundException {
        return getName();
    }

    public static void setNickName(String name) throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            if (c != null) {
                c.setWeihuiName(name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** Keeps the ID the account bound (IDSettingActivity) with the account's profile. */
    public static void setId(String id) throws YYServiceUnboundException {
        android.content.Context context = sg.bigo.common.AppContext.get();
        if (context == null) {
            throw new YYServiceUnboundException("no app context for the user profile");
        }
        context.getSharedPreferences("user_profile", android.content.Context.MODE_PRIVATE).edit().putString("huanju_id", id).apply();
    }

    /** The session cookie of the signed-in account, or null. */
    public static byte[] getCookie() throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            return c == null ? null : c.getToken();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isCookieValid() throws YYServiceUnboundException {
        byte[] cookie = getCookie();
        return cookie != null && cookie.length > 0;
    }

    /** Signed in: a uid and a cookie are stored. */
    public static boolean isLoggedIn() throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            return c != null && c.isRegistered();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isReady() throws YYServiceUnboundException {
        return isLoggedIn();
    }

    public static int getAppId() throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            return c == null ? 0 : c.getAppId();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getLevel() throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            return c == null ? 0 : c.getUserLevel();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getMyFlags() throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            return c == null ? 0 : c.getFlagBits();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** The account's phone number as digits, or null when none is stored. */
    public static String getPhone() throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            long phone = c == null ? 0 : c.getPhone();
            return phone == 0 ? null : String.valueOf(phone);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMyPhone() throws YYServiceUnboundException {
        return getPhone();
    }

    public static void updateMyPhone(long phone) throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            if (c != null) {
                c.setCurActivePhone(phone);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static FrozenInfo getFrozenInfo() throws YYServiceUnboundException {
        ConfigService c = config();
        try {
            return c == null ? null : c.getFrozenInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether this process still has to take in the user's group list; set until the first list arrives. */
    private static volatile boolean needRefreshGroups = true;

    public static boolean needRefreshGroups() throws YYServiceUnboundException {
        return needRefreshGroups;
    }

    public static void setNeedRefreshGroups(boolean need) throws YYServiceUnboundException {
        needRefreshGroups = need;
    }

    /** The privacy bits of the account: the service's config flag bits (set through setMode). */
    public static int getPrivacyFlags() throws YYServiceUnboundException {
        return ConfigServiceWrapper.getFlagBits();
    }

    public static boolean setPrivacyFlags(int flags) throws YYServiceUnboundException {
        return ConfigServiceWrapper.setMode(flags);
    }

    /** The account's service flag bits: the same config flag bits. */
    public static int getServiceFlags() throws YYServiceUnboundException {
        return getPrivacyFlags();
    }

    public static boolean setServiceFlags(int flags) throws YYServiceUnboundException {
        return setPrivacyFlags(flags);
    }

    /** Clears the status text beside the privacy bits, as ConfigServiceWrapper.setStatusValue does. */
    public static boolean setPrivacyListener(String value) throws YYServiceUnboundException {
        return ConfigServiceWrapper.setStatusValue(value);
    }

    /** Whether room invitations notify. */
    public static boolean isNotifyEnabled() throws YYServiceUnboundException {
        return ConfigServiceWrapper.isRoomInviteEnabled();
    }

    public static boolean setNotifyInvite(boolean enabled) throws YYServiceUnboundException {
        return ConfigServiceWrapper.setRoomInviteEnabled(enabled);
    }

    public static boolean setGender(String gender) throws YYServiceUnboundException {
        return ConfigServiceWrapper.setGender(gender);
    }

    public static int getMyHelloId() throws YYServiceUnboundException {
        return ConfigServiceWrapper.getHelloId();
    }

    /**
     * Whether a call-back VIP trial is pending for this user. The service keeps no such record, so
     * none is pending and nothing is unlocked.
     */
    public static boolean isCallbackPending() throws YYServiceUnboundException {
        config();
        return false;
    }

    /** The pending trial's deadline in Unix seconds; 0 as none is pending. */
    public static int getCallbackDeadline() throws YYServiceUnboundException {
        config();
        return 0;
    }

}
