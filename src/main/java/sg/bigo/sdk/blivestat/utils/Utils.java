/*
 * Static helpers that read device and app details (network operator and its country code, app
 * version, locale, CPU ABIs, a hashed device id) and do small string tasks on IP addresses and
 * URLs. Several values are cached in static fields: the operator string is re-read at most every
 * 10 seconds, the version code loads once or is fixed by setVersionCode, and the version name is
 * kept once read. The cached fields are plain statics shared by all callers.
 */
package sg.bigo.sdk.blivestat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Utils {
    /**
     * Separates a loaded code of 0 from one never loaded.
     */
    private static boolean versionCodeLoaded;
    private static int versionCode;
    private static String versionName;

    private static String networkOperator;
    /**
     * Milliseconds of the last successful operator query.
     */
    private static long lastOperatorQueryTime;

    public static String getNetworkOperator2(Context context) {
        // Re-queries when nothing is cached or 10 s have passed, for example a value read at t=0
        // is reused until t=10000 ms.
        if (networkOperator == null
                || (System.currentTimeMillis() - lastOperatorQueryTime) >= 10000) {
            try {
                TelephonyManager telephonyManager =
                        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                networkOperator = telephonyManager.getNetworkOperator();
                lastOperatorQueryTime = System.currentTimeMillis();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return (networkOperator == null) ? "" : networkOperator;
    }

    public static int getMobileCountryCode(Context context) {
        if (context == null) {
            return 0;
        }
        String networkOperator = getNetworkOperator2(context);
        int mcc;
        // The country code is the first three digits of the operator string, so "46000" gives 460;
        // a shorter or non-numeric string gives 0.
        if (networkOperator != null && networkOperator.length() >= 3) {
            String strMcc = new StringBuilder().append(networkOperator, 0, 3).toString();
            try {
                mcc = Integer.parseInt(strMcc);
            } catch (Exception e) {
                mcc = 0;
                e.printStackTrace();
            }
        } else {
            mcc = 0;
        }
        return mcc;
    }

    public static int getVersionCode(Context context) {
        // On failure the flag stays false, so each call retries and returns 0 until a load or
        // setVersionCode succeeds.
        if (!versionCodeLoaded) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                versionCode = packageInfo.versionCode;
                versionCodeLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return versionCode;
        }
        return versionCode;
    }

    /**
     * Marks the code as loaded, so getVersionCode never queries the package manager afterwards.
     */
    public static void setVersionCode(int code) {
        versionCode = code;
        versionCodeLoaded = true;
    }

    public static String getVersionName(Context context) {
        // Failure returns "unknown" without caching it, and a null versionName from the package
        // also leaves the cache empty, so the lookup repeats next time.
        if (versionName != null) {
            return versionName;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        }
        return versionName;
    }

    /**
     * 获取本地语言
     *
     * @param context
     * @return 本地语言
     */
    public static Locale getLocale(Context context) {
        // Falls back to Locale.US when the context, its resources or the configured locale is
        // missing.
        if (context == null) {
            return Locale.US;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return Locale.US;
        }
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        if (locale != null) {
            return locale;
        }
        return Locale.US;
    }

    /**
     * 获取cpu ABI 信息
     */

    public static String getCpuAbis() {
        // The set drops duplicates such as CPU_ABI2 equal to CPU_ABI; the result is the set's
        // toString, like "[arm64-v8a, armeabi-v7a]", in HashSet order.
        Set<String> abiSet = new HashSet<>();
        if (android.os.Build.VERSION.SDK_INT < 21) {
            abiSet.add(android.os.Build.CPU_ABI);
            abiSet.add(android.os.Build.CPU_ABI2);
        } else {
            for (String abi : android.os.Build.SUPPORTED_ABIS) {
                abiSet.add(abi);
            }
        }
        return abiSet.toString();
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        // A null or empty stored id is returned as is; otherwise the MD5 of id plus package name
        // is returned, so one stored id yields a different value per app.
        return TextUtils.isEmpty(id) ? id : MD5Utils.md5(id + context.getPackageName());
    }

    /**
     * 是否不是一个IPv6的地址
     *
     * @param value ip.
     */
    public static boolean isNotIpv6(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Only the presence of a colon is tested; null or empty input returns false.
        return !value.contains(":");
    }

    /**
     * 获取指定字符串最后一次出现后的子字符串。比如getSubstringAfter("http://www.baidu.com","/")的结果就是www.baidu.com
     *
     * @param url 源字符串
     * @param tag 分隔符
     */
    public static String getSubstringAfter(String url, String tag) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Starts just after the last tag, or at 0 when the tag is absent: "a/b/c" with "/" gives
        // start 4 and returns "c"; a url ending in the tag gives start equal to its length and is
        // returned whole.
        int start = url.lastIndexOf(tag) == -1 ? 0 : url.lastIndexOf(tag) + tag.length();
        int end = url.length();
        if (start == -1 || start >= end) {
            return url;
        } else {
            return url.substring(start, end);
        }
    }

    /**
     * 给url追加 "encrypt=1"
     */
    public static String appendEncryptParam(String url, boolean encrypt) {
        if (encrypt && !TextUtils.isEmpty(url)) {
            StringBuilder sBuilder = new StringBuilder(url);
            // The separator is added first; if "encrypt=1" is already present, the trailing "&" is
            // removed below, so "a?encrypt=1" comes back unchanged.
            if (!url.contains("?")) {
                sBuilder.append("?");
            } else {
                sBuilder.append("&");
            }
            if (!url.contains("encrypt=1")) {
                sBuilder.append("encrypt=1");
            }
            if (sBuilder.toString().endsWith("&")) {
                sBuilder.delete(sBuilder.toString().lastIndexOf("&"),
                        sBuilder.toString().length());
            }
            url = sBuilder.toString();
        }

        return url;
    }

    /**
     * 获取当前时间戳（单位s）
     */

    public static long getCurrentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }
}
