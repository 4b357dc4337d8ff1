/*
 * Maps the active network to a NetworkStateCode. No active network, or one that is not connected,
 * gives UNKNOWN, and Wi-Fi gives WIFI. Any other connected type is judged by its subtype.
 */
package com.lorlator.mobile.common.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The local network type as a NetworkStateCode. */
public final class NetTypeDetector {
    private NetTypeDetector() {
    }

    public static int detect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStateCode.UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStateCode.WIFI;
        }
        // The subtype is read for every non-Wi-Fi type. The listed 2G technologies give MOBILE_2G,
        // LTE gives MOBILE_4G, and every other subtype, including an unknown one, falls to
        // MOBILE_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkStateCode.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkStateCode.MOBILE_4G;
            default:
                return NetworkStateCode.MOBILE_3G;
        }
    }
}
