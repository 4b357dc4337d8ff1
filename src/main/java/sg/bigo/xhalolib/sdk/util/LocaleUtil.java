/*
 * Reads country, language and phone identifiers from TelephonyManager, WifiManager and the
 * resource configuration. Where the system service itself is absent, the result is an empty
 * string. Country lookups fall back from SIM to network to locale.
 */
package sg.bigo.xhalolib.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Country, language and device identities of this phone, from the SIM first and the locale after.
 */
public final class LocaleUtil {
    private LocaleUtil() {
    }

    private static TelephonyManager tm(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getSimCountry(Context context) {
        TelephonyManager tm = tm(context);
        String iso = tm == null ? null : tm.getSimCountryIso();
        // Upper-casing with Locale.US keeps the result independent of the device language; a
        // Turkish locale, for example, would otherwise change the letter i.
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    /** Upper-case ISO country of the SIM, else of the locale. */
    public static String getCountryIso(Context context) {
        String iso = getSimCountry(context);
        // Fallback chain: with no SIM, the network country (e.g. "sg") is used and becomes "SG";
        // with neither, the locale's country is used.
        if (TextUtils.isEmpty(iso)) {
            TelephonyManager tm = tm(context);
            iso = tm == null ? null : tm.getNetworkCountryIso();
        }
        // The locale country can itself be empty, in which case the method returns "".
        if (TextUtils.isEmpty(iso)) iso = context.getResources().getConfiguration().locale.getCountry();
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    public static String getCountryCode(Context context) {
        return getCountryIso(context);
    }

    public static String getCountry(Context context) {
        return getCountryIso(context);
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getLocale(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // A SecurityException, thrown when the phone-state permission is not granted, becomes an
        // empty string.
        try {
            TelephonyManager tm = tm(context);
            return tm == null ? "" : tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = tm(context);
            return tm == null ? "" : tm.getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // With no Wi-Fi service or no connection info, the result is an empty string.
        return info == null ? "" : info.getMacAddress();
    }

    public static String getMac(Context context) {
        return getMacAddress(context);
    }
}
