package sg.bigo.svcapi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * What the push parts need to know of the device: its maker's ROM (MIUI, EMUI) and version,
 * the app's release channel and the service's debug switches.
 */
public final class DeviceUtil {
    public static final String miuiProperty = "ro.miui.ui.version.name";
    public static final String huaweiProperty = "ro.build.version.emui";
    public static boolean isMiui = isXiaomiDevice();
    public static boolean isHuawei = isHuaweiDevice();
    public static String romVersion = isMiui ? getMiuiProperty() : isHuawei ? getEmuiProperty() : "";
    public static boolean svcDebugEnabled = false;
    public static boolean svcVerboseEnabled = false;
    public static String channel = "official";

    private DeviceUtil() {
    }

    /** At start-up: the service's debug switch follows the app's debuggable flag. */
    public static void init(Context context) {
        svcDebugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the maker's ROM is one whose vendor components the app sets up (MIUI, EMUI). */
    public static boolean isSupported() {
        return isMiui || isHuawei;
    }

    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getMiuiProperty() {
        return getSystemProperty(miuiProperty);
    }

    public static String getEmuiProperty() {
        return getSystemProperty(huaweiProperty);
    }

    public static String getChannel() {
        return channel;
    }

    private static String getSystemProperty(String key) {
        try {
            java.lang.Process p = Runtime.getRuntime().exec(new String[]{"getprop", key});
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line = r.readLine();
                return line == null ? "" : line.trim();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
