/*
 * Collects device, network, locale and account details for statistics reports. Most values are
 * read once from Android system services or Build and cached in static fields for the life of the
 * process. getNetworkType caches the active NetworkInfo for ten seconds and maps it to a small
 * numeric code, which networkTypeName turns back into text. The account-id helpers prefer a
 * non-zero id remembered by StatAccountChangeHelper over the one from the config.
 */
package sg.bigo.sdk.blivestat.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import sg.bigo.sdk.blivestat.config.IStatisConfig;
import sg.bigo.sdk.blivestat.config.StatisConfigHolder;

/**
 * 公共设备信息工具类
 */

public class CommonInfoUtil {

  /**
   * These caches are filled lazily and kept afterwards. An empty string or zero counts as not yet
   * read, so that value is queried again on the next call.
   */
  private static String androidId = "";
  private static String screenSize = "";
  private static int densityDpi = 0;
  private static String appKey = null;
  private static long networkInfoTime;
  private static NetworkInfo networkInfo;
  private static String osVersion;
  private static String locale;
  private static String screenResolution;
  private static String simOperator;

  // 返回值: 0 未知, 1 2G, 2 3G, 3 wifi, 4 4G, 5 5G
  public static int getNetworkType(Context context) {
    if (context == null) {
      return 0;
    }
    // The active NetworkInfo is reused for 10 000 ms; a null cache or an older timestamp forces a
    // new query. If the query throws, 0 is returned and the old cache and timestamp are left as
    // they were.
    if (networkInfo == null || System.currentTimeMillis() - networkInfoTime >= 10000) {
      try {
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = cm.getActiveNetworkInfo();
        networkInfoTime = System.currentTimeMillis();
      } catch (Exception e) {
        return 0;
      }
    }
    if (networkInfo == null) {
      return 0;
    }
    int type = networkInfo.getType();
    if (type == ConnectivityManager.TYPE_WIFI) {
      return 3;
    } else if (type == ConnectivityManager.TYPE_MOBILE) {

      // Mobile subtypes map to the codes listed above. Any unlisted subtype, and any connection
      // type other than wifi or mobile, falls through to 0.
      switch (networkInfo.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
        case TelephonyManager.NETWORK_TYPE_GSM:
          //2G
          return 1;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
        case TelephonyManager.NETWORK_TYPE_IWLAN:
          //3G
          return 2;
        case TelephonyManager.NETWORK_TYPE_LTE:
          //4G
          return 4;
        case TelephonyManager.NETWORK_TYPE_NR:
          //5G
          return 5;
        default:
          break;
      }
    }
    return 0;
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getOsVersion() {
    if (TextUtils.isEmpty(osVersion)) {
      // Example: a release of "12" gives "Android12".
      osVersion = String.format("Android%s", Build.VERSION.RELEASE);
    }
    return osVersion;
  }

  public static String getLocale() {
    if (TextUtils.isEmpty(locale)) {
      Locale locale = Locale.getDefault();
      // Language and country are joined by a hyphen, for example "en-US". An empty country gives
      // "en-".
      CommonInfoUtil.locale = String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }
    return locale;
  }

  public static String getScreenResolution(Context context) {
    if (TextUtils.isEmpty(screenResolution)) {
      try {
        WindowManager windowManager =
            (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
          screenResolution = "";
          return screenResolution;
        }

        Point point = new Point();
        Display display = windowManager.getDefaultDisplay();
        point.x = display.getWidth();
        point.y = display.getHeight();
        // The result looks like "1080x2340". If an exception occurs, the field stays unset, so the
        // method may return null and the next call tries again.
        screenResolution = point.x + "x" + point.y;
      } catch (Exception ignored) {
      }
    }
    return screenResolution;
  }

  public static String getSimOperator(Context context) {
    if (TextUtils.isEmpty(simOperator)) {
      try {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
          simOperator = telephonyManager.getSimOperator();
          if (!TextUtils.isEmpty(simOperator)) {
            //适配部分多卡
            String[] simOperateArray = simOperator.split(",");
            if (simOperateArray.length > 0 && !TextUtils.isEmpty(simOperateArray[0])) {
              simOperator = simOperateArray[0];
            } else if (simOperateArray.length == 2 && !TextUtils.isEmpty(simOperateArray[1])) {
              simOperator = simOperateArray[1];
            }

            // A five- or six-digit code is split after its third digit, so "46001" becomes
            // "460:01".
            if (simOperator.length() == 5 || simOperator.length() == 6) {
              simOperator = String.format("%s:%s",
                  simOperator.substring(0, 3), simOperator.substring(3));
            }
          }
        }
      } catch (Exception ignored) {
      }
    }
    return simOperator;
  }

  public static String getAndroidId(Context context) {
    if (TextUtils.isEmpty(androidId)) {
      try {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      } catch (Exception ignored) {
      }
    }
    return androidId;
  }

  //屏幕真实分辨率，格式为 宽_高
  @SuppressWarnings("deprecation")
  public static String getScreenSize(Context context) {
    if (TextUtils.isEmpty(screenSize)) {
      Point point;
      int version = Build.VERSION.SDK_INT;
      // Below API 17 the display-metrics size is used instead of getRealSize. The same fallback
      // applies when no WindowManager is returned.
      if (version < 17) {
        point =
            new Point(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
      } else {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
          point =
              new Point(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        } else {
          Display display = wm.getDefaultDisplay();
          point = new Point();
          display.getRealSize(point);
        }
      }
      screenSize = point.x + "_" + point.y;
    }
    return screenSize;
  }

  public static int getDensityDpi(Context context) {
    // Zero means not yet read, so a device that reports 0 is queried again on every call.
    if (densityDpi == 0) {
      densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    return densityDpi;
  }

  public static String getAppKey() {
    // Only a non-empty key is cached, so an empty value from the config is fetched again next
    // time.
    if (!TextUtils.isEmpty(appKey)) {
      return appKey;
    }

    appKey = StatisConfigHolder.getConfig().getCommonInfo().getAppKey();
    return appKey;
  }

  public static String getLanguage2(Context context) {
    Locale defaultLocale = Utils.getLocale(context);
    String lang = defaultLocale.getLanguage();
    return lang == null ? "" : lang.toLowerCase();
  }

  public static int getTimeZoneOffset() {
    TimeZone tz = TimeZone.getDefault();
    // The raw offset in milliseconds is turned into whole hours by integer division, so fractional
    // zones truncate: +5:30 gives 5. Daylight saving is not included because getRawOffset is used.
    long offset = tz.getRawOffset() / (60 * 60 * 1000);

    return (int) offset;
  }

  public static String randomUuid() {
    return UUID.randomUUID().toString();
  }

  /**
   * Returns the id remembered by StatAccountChangeHelper when it is non-zero and differs from the
   * config's id (cast to int); otherwise it returns the config value. For example, config 0 with a
   * cached 123 gives 123, and a cached 0 gives the config id.
   */
  public static int getAccountUid(IStatisConfig iStatisConfig) {
    int accountId = (int) iStatisConfig.getCommonInfo().getLongUid();
    int cacheAccountId = StatAccountChangeHelper.getAccountId();
    if (accountId != cacheAccountId && cacheAccountId != 0) {
      StatAccountChangeHelper.setAccountId(cacheAccountId);
      return cacheAccountId;
    }
    return accountId;
  }

  /**
   * Applies the same preference as getAccountUid to the full long id.
   */
  public static long getAccountLongId(IStatisConfig iStatisConfig) {
    long accountId = iStatisConfig.getCommonInfo().getLongUid();
    long cacheAccountId = StatAccountChangeHelper.getAccountLongId();
    if (accountId != cacheAccountId && cacheAccountId != 0) {
      StatAccountChangeHelper.setAccountLongId(cacheAccountId);
      return cacheAccountId;
    }
    return accountId;
  }

  //根据网络类型代号返回网络类型名称
  public static String networkTypeName(int type) {
    // This is the inverse of the codes returned by getNetworkType. The code 0, and any unknown
    // code, gives "other".
    if (3 == type) {
      return "wifi";
    } else if (2 == type) {
      return "3g";
    } else if (1 == type) {
      return "2g";
    } else if (4 == type) {
      return "4g";
    } else if (5 == type) {
      return "5g";
    } else {
      return "other";
    }
  }

}
