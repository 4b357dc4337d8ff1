/*
 * Holds the single crash configuration instance: crash time, pointer width, a listener, and a
 * customInfo map from which the static getters read settings such as user agent, app id and upload
 * URL prefix. Each getter returns a default ("" or 0) when the key is absent or mapped to null.
 * Otherwise it casts the stored value, so a value of the wrong type throws ClassCastException.
 */
package sg.bigo.crashreporter.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @brief:Crash Config
 */
public final class CrashConfig {

    public interface CrashListener {
        /**
         * 崩溃回调
         */
        void onCrash(Thread thread, Throwable throwable);

        /**
         * 崩溃附加信息
         */
        Map<String, String> getExtraInfo();
    }

    public static final String[] sdkKeys = {"USER_AGENT", "APP_ID", "UPLOAD_URL_PREFIX", "SDK_VERSION"};
    public static final String[] buglyKeys = {"USER_AGENT", "APP_ID", "UPLOAD_URL_PREFIX", "BUGLY_APP_ID"};

    public long crashTime;

    /**
     * Read by UnsignedLongFormat: any value other than 64 makes it print negative longs as their
     * low 32 bits, unsigned.
     */
    public int pointerBits = 32;  // pointer bits

    public Map<String, Object> customInfo = new LinkedHashMap<>();

    public CrashListener callback;

    public static boolean isKeyMissing(String key) {
        return InstanceHolder.instance.lookup(key) == null;
    }

    public static String getUserAgent() {
        return (String) (isKeyMissing("USER_AGENT") ? "" : InstanceHolder.instance.lookup("USER_AGENT"));
    }

    public static String getSdkVersion() {
        return (String) (isKeyMissing("SDK_VERSION") ? "" : InstanceHolder.instance.lookup("SDK_VERSION"));
    }

    public static int getAppId() {
        // APP_ID must be stored as an Integer; a missing key gives 0.
        return (Integer) (isKeyMissing("APP_ID") ? 0 : InstanceHolder.instance.lookup("APP_ID"));
    }

    public static String getUploadUrlPrefix() {
        return (String) (isKeyMissing("UPLOAD_URL_PREFIX") ? "" : InstanceHolder.instance.lookup("UPLOAD_URL_PREFIX"));
    }

    public static String getBuglyAppId() {
        return (String) (isKeyMissing("BUGLY_APP_ID") ? "" : InstanceHolder.instance.lookup("BUGLY_APP_ID"));
    }

    private Object lookup(String key) {
        // Returns null both for absent keys and for keys mapped to null, so isKeyMissing treats
        // the two cases alike.
        if (customInfo.containsKey(key)) {
            return customInfo.get(key);
        } else {
            return null;
        }
    }


    public static CrashConfig getInstance() {
        return InstanceHolder.instance;
    }

    private CrashConfig() {}

    /**
     * The holder class is initialized on first access, so the instance is created lazily and only
     * once by JVM class initialization.
     */
    final static class InstanceHolder {
        static CrashConfig instance = new CrashConfig();
    }
}
