/* Stands in for the maker's library class sg.bigo.common.NetworkUtil: the connectivity state of the device. */
package sg.bigo.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    private static NetworkInfo active() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public static boolean getNetworkStatus() { return isNetworkAvailable(); }

    public static boolean isConnected() { return isNetworkAvailable(); }

    /** "wifi", "mobile", another type's name in lower case, or "none". */
    public static String getNetworkType() {
        NetworkInfo info = active();
        if (info == null || !info.isConnected()) return "none";
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase(java.util.Locale.US);
    }

    public static String getSimOperator() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperator();
    }
}
