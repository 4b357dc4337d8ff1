/*
 * Describes the current connection as three report lines: a short network type code, whether a
 * mobile, Wi-Fi or active network is connected or connecting, and the Wi-Fi signal level. The two
 * static sets classify mobile subtypes for the type code. Each helper asks ConnectivityManager or
 * WifiManager afresh on every call, and nothing is kept between calls.
 */
package sg.bigo.talriria.diag;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.HashSet;

final class NetworkStatus {

    /**
     * Mobile subtypes listed here are reported as 2G; getNetworkType reports every other mobile
     * subtype, LTE included, as 3.
     */
    private static final HashSet<Integer> twoGTypes = new HashSet<Integer>();
    private static final HashSet<Integer> threeGTypes = new HashSet<Integer>();
    static {
        twoGTypes.add(TelephonyManager.NETWORK_TYPE_GPRS);
        twoGTypes.add(TelephonyManager.NETWORK_TYPE_EDGE);
        twoGTypes.add(TelephonyManager.NETWORK_TYPE_CDMA);
        twoGTypes.add(TelephonyManager.NETWORK_TYPE_1xRTT);
        twoGTypes.add(TelephonyManager.NETWORK_TYPE_IDEN);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_UMTS);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_EVDO_0);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_EVDO_A);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_HSDPA);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_HSUPA);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_HSPA);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_EVDO_B);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_LTE);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_EHRPD);
        threeGTypes.add(TelephonyManager.NETWORK_TYPE_HSPAP);
    }

    public static String getSummary(Context ctx) {
        final StringBuilder sb = new StringBuilder();
        try {
            sb.append("NetworkType=").append(getNetworkType(ctx)).append('\n');
            sb.append("NetworkAvailable=").append(isNetworkAvailable(ctx)).append('\n');
            sb.append("WifiSignalLevel=").append(getWifiSignal(ctx)).append('\n');
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Maps the RSSI onto levels 0 to 9 with calculateSignalLevel over 10 levels; it returns null,
     * printed as null, when Wi-Fi has no BSSID (not associated) or the lookup fails.
     */
    private static String getWifiSignal(Context ctx) {
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if ((wifiInfo != null) && (wifiInfo.getBSSID() != null)) {
                int strength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 10);
                return String.valueOf(strength);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns ,w for Wi-Fi, ,2 or ,3 for mobile, and an empty string when there is no active
     * network or the type is anything else, such as Ethernet; the leading comma belongs to the
     * value.
     */
    private static String getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        }

        NetworkInfo info = null;
        try {
            info = cm.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        String network = "";
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                network = ",w";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int network_type = info.getSubtype();
                // For example, EDGE gives ,2, while HSPA, LTE or an unrecognised subtype all give
                // ,3.
                if (twoGTypes.contains(network_type)) {
                    network = ",2";
                } else {
                    threeGTypes.contains(network_type);
                    network = ",3";
                }
            }
        }
        return network;
    }

    /**
     * Checks mobile, then Wi-Fi, then the active network, returning true at the first one that is
     * connected or connecting.
     */
    private static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo info = null;
        try {
            info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        }
        // The same info variable is reused, so if this lookup throws, it still holds the mobile
        // result, which has already failed the test.
        try {
            info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        }
        try {
            info = cm.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return info != null && info.isConnectedOrConnecting();
    }
}
