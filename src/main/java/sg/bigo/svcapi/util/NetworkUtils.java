package sg.bigo.svcapi.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The device's network state as the link reads it.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        return FileUtils.getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return FileUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return FileUtils.isNetworkAvailable(context);
    }

    public static String getWifiSSID(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? "" : info.getSSID();
    }
}
