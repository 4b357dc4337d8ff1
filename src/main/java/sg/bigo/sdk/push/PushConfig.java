/*
 * Holds process-wide static push settings that PushController's enable and init methods fill in,
 * and decides from them which vendor channel this device can use. Each is...Available check
 * combines a stored credential or flag with a device test. PushTokenManager reads these checks
 * once to pick a channel, so a setter only counts if it is called before that first pick.
 */
package sg.bigo.sdk.push;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import sg.bigo.sdk.push.gcm.GcmHelper;
import sg.bigo.svcapi.d.DebugLogger;
import sg.bigo.svcapi.util.DeviceUtil;

public class PushConfig {
  public static final String TAG = "bigo-push";
  private static Class<? extends Service> serviceClass;
  private static String gcmSenderId;
  private static String miAppId;
  private static String miAppKey;
  private static boolean huaweiEnabled;
  private static boolean pushEnabled;

  static void setServiceClass(Class<? extends Service> _serviceClass) {
    serviceClass = _serviceClass;
  }

  /**
   * Logs an error but still returns null when initPush has not stored a class.
   */
  public static Class<? extends Service> getServiceClass() {
    if (serviceClass == null) {
      DebugLogger.error(TAG, "serviceComponent is not set!!!");
    }
    return serviceClass;
  }

  static void setGcmSenderId(String googleSenderId) {
    gcmSenderId = googleSenderId;
  }

  static void setMiCredentials(String appId, String appKey) {
    miAppId = appId;
    miAppKey = appKey;
  }

  static void setHuaweiEnabled(boolean enabled) {
    huaweiEnabled = enabled;
  }

  static void setPushEnabled(boolean enabled) {
    pushEnabled = enabled;
  }

  static boolean isGcmAvailable(Context context) {
    return !TextUtils.isEmpty(gcmSenderId) && GcmHelper.isDeviceSupported(context);
  }

  /**
   * Needs both Mi values non-empty and a Xiaomi device; one empty credential disables Mi.
   */
  static boolean isMiAvailable() {
    return !TextUtils.isEmpty(miAppId) && !TextUtils.isEmpty(miAppKey) && DeviceUtil.isXiaomiDevice();
  }

  static boolean isHuaweiAvailable() {
    return huaweiEnabled && DeviceUtil.isHuaweiDevice();
  }

  static boolean isPushEnabled() {
    return pushEnabled;
  }

  public static String getGcmSenderId() {
    return gcmSenderId;
  }

  public static String getMiAppId() {
    return miAppId;
  }

  public static String getMiAppKey() {
    return miAppKey;
  }
}
