/*
 * Keeps the signed-in account and its session settings for the service, and answers the
 * ConfigService calls by reading and writing one private preferences file. Plain getters read the
 * file on each call, so a value any AppConfig in the process writes shows at once. loginInfo,
 * clientInfo and data are copies loaded once by the constructor; appVersion, frozenInfo and
 * proxyInfo live only in this object's memory. The helpers behind most ConfigService setters
 * commit synchronously and return whether the write succeeded. Local setters such as setName and
 * setPhoneNo apply in the background and return nothing.
 */
package sg.bigo.xhalolib.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import com.yy.sdk.config.FrozenInfo;

import sg.bigo.xhalolib.sdk.network.proxy.ProxyInfo;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * The service's copy of the signed-in user and the session: uid, app id, phone, cookie, names,
 * flags and the settings the app stores through ConfigService. Everything is kept in the
 * service's preferences, so it outlives the process. The service hands this object out as the
 * ConfigService binder.
 */
public class AppConfig extends ConfigService.Stub {
    private static final String PREFS = "sdk_user_config";
    public static final int APP_ID = 35;

    /** Session data the link keeps: the time stamp of the last sign-in. */
    public static final class LoginInfo {
        /**
         * Copy of "login_ts": loaded by the constructor and updated together with the preference
         * by setLogin.
         */
        public int loginTS;
    }

    /** The client as the servers last saw it. */
    public static final class ClientInfo {
        /**
         * Loaded from "client_ip" by the constructor; getIp returns this field, not the
         * preference, so a direct change to it is seen at once.
         */
        public int clientIp;
    }

    /** Receptionist data of the user, saved with the rest. */
    public final class UserData {
        public int receptionRewardThreshold;

        /**
         * Zeroes the threshold in memory only and turns the receptionist preference off; the zero
         * reaches the file only after save().
         */
        public void resetReceptionInfo() {
            receptionRewardThreshold = 0;
            setReceptionist(false);
        }

        public void save() {
            // apply writes in the background, so save returns before the value is on disk, though
            // readers in this process see it at once.
            prefs.edit().putInt("reception_reward_threshold", receptionRewardThreshold).apply();
        }
    }

    private final Context context;
    private final SharedPreferences prefs;
    public final LoginInfo loginInfo = new LoginInfo();
    public final ClientInfo clientInfo = new ClientInfo();
    /**
     * An inner class, so its methods write through this AppConfig's prefs.
     */
    public final UserData data = new UserData();
    private AppVersion appVersion;
    private FrozenInfo frozenInfo;
    private ProxyInfo proxyInfo;

    public AppConfig(Context context) {
        // Keeping the application context means this long-lived object does not hold the caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // These three fields are read only here; later writes to the same keys by another
        // AppConfig are not picked up by this object.
        loginInfo.loginTS = prefs.getInt("login_ts", 0);
        clientInfo.clientIp = prefs.getInt("client_ip", 0);
        data.receptionRewardThreshold = prefs.getInt("reception_reward_threshold", 0);
    }

    // ---- the app and the device ----

    /** The distribution channel from the manifest's CHANNEL meta-data, "official" without one. */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled; without it the bundle is null and
            // the result is "official".
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            Object channel = meta == null ? null : meta.get("CHANNEL");
            // String.valueOf also covers meta-data values that Android reads as numbers, so
            // CHANNEL 7 becomes "7".
            return channel == null ? "official" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "official";
        }
    }

    public static int getVersionCode(Context context) {
        return NetworkUtil.getVersionCode(context);
    }

    public static int getAppVersion(Context context) {
        return getVersionCode(context);
    }

    public static int getBuildCode(Context context) {
        return getVersionCode(context);
    }

    public static int getClientVersion(Context context) {
        return getVersionCode(context);
    }

    public static String getCountryCode(Context context) {
        return LocaleUtil.getCountryCode(context);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, which becomes "" so callers always get a string.
        return id == null ? "" : id;
    }

    /** The signed-in user as "uid:name", sent with requests that name their sender. */
    public static String getUserInfo(Context context) {
        // Builds a fresh AppConfig to read the stored values: uid 123 with name "amy" gives
        // "123:amy".
        AppConfig config = new AppConfig(context);
        return config.getUid() + ":" + config.getName();
    }

    // ---- the signed-in user ----

    public int getUid() {
        // Read from the file on each call; 0 means no sign-in is stored, which isRegistered relies
        // on.
        return prefs.getInt("uid", 0);
    }

    public int uid() {
        return getUid();
    }

    public int getCurrentUid() {
        return getUid();
    }

    public int getAppId() {
        // APP_ID is returned while no "app_id" has been stored.
        return prefs.getInt("app_id", APP_ID);
    }

    public int appId() {
        return getAppId();
    }

    /** The kind of client this is, as the servers count it (0: the Android app). */
    public int getAppType() {
        return prefs.getInt("app_type", 0);
    }

    public long getPhoneNo() {
        return prefs.getLong("phone", 0L);
    }

    public long phoneNo() {
        return getPhoneNo();
    }

    public void setPhoneNo(long phone) {
        prefs.edit().putLong("phone", phone).apply();
    }

    public byte[] getCookie() {
        String c = prefs.getString("cookie", null);
        // Preferences hold only text, so the cookie is kept as Base64 without line breaks; null
        // when none is stored.
        return c == null ? null : Base64.decode(c, Base64.NO_WRAP);
    }

    /** Stores what a sign-in returns: the uid, its cookie and the time stamp of the session. */
    public void setLogin(int uid, byte[] cookie, int loginTS) {
        loginInfo.loginTS = loginTS;
        // A null cookie passed to putString removes the key, so getCookie then returns null and
        // isRegistered turns false.
        prefs.edit().putInt("uid", uid).putInt("login_ts", loginTS)
                .putString("cookie", cookie == null ? null : Base64.encodeToString(cookie, Base64.NO_WRAP)).apply();
    }

    /** The user's own ID, as the sign-in answered it (ConfigService's getUserLevel reads it). */
    public void setHelloId(int id) {
        // Goes through num, so it commits and the value is on disk before this returns.
        num("user_level", id);
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    /** The account name the user signed in with. */
    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public String getUserName() {
        return getName();
    }

    public String userName() {
        return getName();
    }

    public String getNickname() {
        return prefs.getString("nickname", "");
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public String email() {
        return getEmail();
    }

    public String getNationCode() {
        // "0" while no nation code has been stored.
        return prefs.getString("nation_code", "0");
    }

    public int getClientVersion() {
        return getVersionCode(context);
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public int getIp() {
        return clientInfo.clientIp;
    }

    /** "0" while the user is online, "1" while invisible. */
    public String getStatusFlag() {
        return prefs.getString("status_flag", "0");
    }

    public int getFlags() {
        // The "flags" bits that isIntFlagSet tests; kept apart from "config_flags", which
        // configFlags and getFlagBits read.
        return prefs.getInt("flags", 0);
    }

    public void setFlags(int flags) {
        prefs.edit().putInt("flags", flags).apply();
    }

    public int configFlags() {
        return prefs.getInt("config_flags", 0);
    }

    public void setConfigFlags(int flags) {
        prefs.edit().putInt("config_flags", flags).apply();
    }

    public long getFamilyGid() {
        return prefs.getLong("family_gid", 0L);
    }

    public void setFamilyGroup(long gid, int groupAttr) {
        // Both values go in one edit, so they are stored together.
        prefs.edit().putLong("family_gid", gid).putInt("family_attr", groupAttr).apply();
    }

    public boolean isReceptionist() {
        return prefs.getBoolean("receptionist", false);
    }

    public void setReceptionist(boolean receptionist) {
        prefs.edit().putBoolean("receptionist", receptionist).apply();
    }

    public void setVip(boolean vip) {
        prefs.edit().putBoolean("vip", vip).apply();
    }

    public void setVipExpireDate(int expireDate) {
        prefs.edit().putInt("vip_expire", expireDate).apply();
    }

    public void setFrozenInfo(FrozenInfo info) {
        // frozenInfo, proxyInfo and appVersion are held only in this object, so other AppConfig
        // instances do not see them and they are gone once the object is.
        frozenInfo = info;
    }

    public void setProxyInfo(ProxyInfo info) {
        proxyInfo = info;
    }

    // ---- ConfigService: what the app reads and sets ----

    private boolean flag(String key) {
        // The reading helpers default to false, 0 and null for keys never written.
        return prefs.getBoolean(key, false);
    }

    private boolean flag(String key, boolean set) {
        // The writing helpers commit synchronously and return whether the file write succeeded,
        // which the ConfigService setters hand back to their callers.
        return prefs.edit().putBoolean(key, set).commit();
    }

    private int num(String key) {
        return prefs.getInt(key, 0);
    }

    private boolean num(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    private String str(String key) {
        return prefs.getString(key, null);
    }

    private boolean str(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    @Override public int getSessionFlags() { return num("session_flags"); }
    /** The uid of the signed-in user. */
    @Override public int getStatus() { return getUid(); }
    @Override public int getCallMode() { return num("call_mode"); }
    @Override public int getUserLevel() { return num("user_level"); }
    @Override public String getAccountName() { return getName(); }
    @Override public byte[] getToken() { return getCookie(); }
    /** Signed in: a uid and its cookie are stored. */
    @Override public boolean isRegistered() { return getUid() != 0 && getCookie() != null; }
    @Override public boolean setAutoLogin(boolean autoLogin) { return flag("auto_login", autoLogin); }
    @Override public boolean setFlagB(boolean set) { return flag("flag_b", set); }
    @Override public boolean setFlagC(boolean set) { return flag("flag_c", set); }
    @Override public boolean setFlagD(boolean set) { return flag("flag_d", set); }
    @Override public boolean setFlagE(boolean set) { return flag("flag_e", set); }
    @Override public boolean setFlagF(boolean set) { return flag("flag_f", set); }
    @Override public boolean setFlagG(boolean set) { return flag("flag_g", set); }

    /** Quiet hours: notifications stay silent from start to end hour while enabled. */
    @Override
    public boolean setQuietWindow(boolean enabled, int start, int end) {
        // All three values go in one commit, and NotifyUtil gets the hours straight after so it
        // uses them at once; start 22 and end 7 give a window from 22 to 7.
        boolean stored = prefs.edit().putBoolean("night_mode", enabled).putInt("night_begin", start).putInt("night_end", end).commit();
        loadQuietHours();
        return stored;
    }

    /** Hands the stored quiet hours to NotifyUtil; before any are picked, the settings page's 0 to 7. */
    public void loadQuietHours() {
        NotifyUtil.setNightHours(prefs.getInt("night_begin", 0), prefs.getInt("night_end", 7));
    }

    @Override public boolean setFlagH(boolean set) { return flag("flag_h", set); }
    @Override public boolean setFlagI(boolean set) { return flag("flag_i", set); }
    @Override public boolean setFlagJ(boolean set) { return flag("flag_j", set); }
    @Override public boolean setFlagK(boolean set) { return flag("flag_k", set); }
    @Override public boolean setFlagL(boolean set) { return flag("flag_l", set); }
    @Override public boolean isFeatureEnabled() { return flag("feature_enabled"); }
    @Override public boolean isFeatureActive() { return flag("feature_active"); }
    @Override public boolean setFlagM(boolean set) { return flag("flag_m", set); }
    @Override public long getPhone() { return getPhoneNo(); }
    /** Its callers hand it the account's phone number: it is stored as the phone getPhone reads. */
    @Override public boolean setUserId(long id) { return prefs.edit().putLong("phone", id).commit(); }
    @Override public String getServerInfo() { return str("server_info"); }
    @Override public boolean setStringA(String s) { return str("str_a", s); }
    @Override public String getStringB() { return str("str_b"); }
    @Override public boolean setStringB(String s) { return str("str_b", s); }
    @Override public String getStringC() { return str("str_c"); }
    @Override public boolean setStringC(String s) { return str("str_c", s); }
    @Override public int getFlagBits() { return configFlags(); }
    /**
     * Writes the same "config_flags" key as setConfigFlags, but with commit; getFlagBits and
     * configFlags read it back.
     */
    @Override public boolean setMode(int value) { return num("config_flags", value); }
    @Override public boolean setStringD(String s) { return str("str_d", s); }
    @Override public String getStringE() { return str("str_e"); }
    @Override public boolean setLoginImsi(String imsi) { return str("login_imsi", imsi); }
    @Override public String getStringF() { return str("str_f"); }
    @Override public boolean isNetworkBlocked() { return flag("network_blocked"); }
    @Override public boolean isDataBlocked() { return flag("data_blocked"); }
    @Override public boolean isRoamingBlocked() { return flag("roaming_blocked"); }
    @Override public boolean isWifiBlocked() { return flag("wifi_blocked"); }
    @Override public boolean isCellularBlocked() { return flag("cellular_blocked"); }
    @Override public boolean isVoiceBlocked() { return flag("voice_blocked"); }
    @Override public int getNetworkType() { return NetworkUtil.getNetworkType(context); }
    @Override public int getRegion() { return num("region"); }
    @Override public boolean setFlagN(boolean set) { return flag("flag_n", set); }
    @Override public boolean setIntB(int value) { return num("int_b", value); }
    @Override public boolean setFlagO(boolean set) { return flag("flag_o", set); }
    @Override public boolean setFlagP(boolean set) { return flag("flag_p", set); }
    @Override public boolean setIntC(int value) { return num("int_c", value); }
    @Override public boolean setFlagQ(boolean set) { return flag("flag_q", set); }
    @Override public boolean setFlagR(boolean set) { return flag("flag_r", set); }
    @Override public boolean setFlagS(boolean set) { return flag("flag_s", set); }
    /**
     * The commit result is dropped, so the caller cannot tell whether the string was stored.
     */
    @Override public void setStringE(String s) { str("str_e", s); }
    @Override public String getStringG() { return str("str_g"); }
    @Override public String getStringH() { return str("str_h"); }
    @Override public boolean setStringK2(String s) { return str("str_k", s); }
    @Override public int getIntA() { return num("int_a"); }
    @Override public int getIntB() { return num("int_b"); }
    @Override public boolean isFlagE() { return flag("flag_e"); }
    /**
     * Goes through setPhoneNo and so uses apply, unlike setUserId, which commits to the same
     * "phone" key.
     */
    @Override public void setCurActivePhone(long phone) { setPhoneNo(phone); }
    @Override public AppVersion getAppVersion() { return appVersion; }
    @Override public void setAppVersion(AppVersion version) { appVersion = version; }
    @Override public int getIntC() { return num("int_c"); }
    @Override public ProxyInfo getProxyInfo() { return proxyInfo; }
    @Override public String getStringI() { return str("str_i"); }
    @Override public String getStringK() { return str("str_k"); }
    @Override public int getIntD() { return num("int_d"); }
    @Override public boolean isFlagK() { return flag("flag_k"); }
    @Override public boolean isFlagL() { return flag("flag_l"); }
    @Override public int getIntE() { return num("int_e"); }
    @Override public FrozenInfo getFrozenInfo() { return frozenInfo; }
    @Override public String getStringJ() { return str("str_j"); }
    @Override public long getLongA() { return prefs.getLong("long_a", 0L); }
    /**
     * The key number becomes part of the preference name: key 3 stores under "long_3".
     */
    @Override public boolean setLongB(long value, int key) { return prefs.edit().putLong("long_" + key, value).commit(); }
    @Override public boolean isFlagQ() { return flag("flag_q"); }
    @Override public boolean setFlagT(boolean set) { return flag("flag_t", set); }
    @Override public boolean isFlagR() { return flag("flag_r"); }
    @Override public int getIntF() { return num("int_f"); }
    /**
     * Tests bits of the stored "flags": with flags 6, flag 4 gives true, flag 1 gives false, and
     * flag 0 always gives false.
     */
    @Override public boolean isIntFlagSet(int flag) { return (getFlags() & flag) != 0; }
    /**
     * The caller's default comes back while "int_g" has never been written.
     */
    @Override public int getIntG(int def) { return prefs.getInt("int_g", def); }
    /**
     * The commit result is dropped, so callers cannot tell whether the value was stored.
     */
    @Override public void setIntD(int value) { num("int_d", value); }
    /** The user's own name (getStringB), as the name settings change it; not the account name. */
    @Override public boolean setWeihuiName(String name) { return str("str_b", name); }

    /**
     * Reads what setVip stored; false before any call.
     */
    public boolean isVip() {
        return prefs.getBoolean("vip", false);
    }

    public int getVipExpireDate() {
        // 0 while setVipExpireDate has never been called.
        return prefs.getInt("vip_expire", 0);
    }
}
