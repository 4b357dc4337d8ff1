/*
 * Registers the app with GCM or, on devices without GCM support, tells the push service that no
 * token exists. When a registration id is already stored, it is forwarded at once as a
 * GCM_REGISTERED intent. Otherwise registration is started, and its result comes back later
 * through GCMIntentService. The unsupported path mirrors GCMIntentService.onError, including the
 * one-time token clearing.
 */
package sg.bigo.sdk.push.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushTokenManager;
import sg.bigo.sdk.push.PushUtil;
import sg.bigo.svcapi.d.DebugLogger;

public class GcmHelper {
   /**
    * The device and manifest checks throw when GCM cannot be used; any exception counts as
    * unsupported and is logged.
    */
   public static boolean isDeviceSupported(Context context) {

      boolean supported;
      try {
         GCMRegistrar.checkDevice(context);
         GCMRegistrar.checkManifest(context);
         supported = true;
      } catch (Exception e) {
         supported = false;
         DebugLogger.error("bigo-push", "Device not support gcm", e);
      }

      return supported;
   }

   public static void registerGcm(Context context) {
      if (!isDeviceSupported(context)) {  // not support gcm
         // Skipped once the token is empty, so the unregistered intent is not sent again on each
         // call.
         if (!PushTokenManager.getInstance().isTokenCleared()) {
            Class pushService = PushConfig.getServiceClass();
            if (pushService != null) {
               Intent intent = new Intent(context, pushService);
               intent.setAction("sg.bigo.sdk.push.gcm.GCM_UNREGISTERED");
               intent.putExtra("reg_id", "");
               PushUtil.startServiceWithWakeLock(context, intent);
               PushTokenManager.getInstance().saveToken("");
            }
         }
      } else {
         String regId = GCMRegistrar.getRegistrationId(context);
         // An empty id means the device is not registered yet. register starts registration, and a
         // thrown exception is only logged.
         if (TextUtils.isEmpty(regId)) {
            try {
               GCMRegistrar.register(context, PushConfig.getGcmSenderId());
            } catch (Exception e) {
               DebugLogger.warn("bigo-push", "fail to register gcm", e);
            }
            // Logged even if register threw just above.
            DebugLogger.info("bigo-push", "GCMRegistrar.register:" + PushConfig.getGcmSenderId());
         } else {
            DebugLogger.info("bigo-push", "GCMRegistrar.getRegistrationId return " + regId);
            Class pushService = PushConfig.getServiceClass();
            if (pushService != null) {
               Intent intent = new Intent(context, pushService);
               intent.setAction("sg.bigo.sdk.push.gcm.GCM_REGISTERED");
               intent.putExtra("reg_id", regId);
               PushUtil.startServiceWithWakeLock(context, intent);
            }
         }
      }
   }
}
