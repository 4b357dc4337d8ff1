/*
 * Runnable that PushTokenManager posts after init to start registration with the chosen vendor. Mi
 * and Huawei register only in the main process, GCM only outside it. Huawei asks for a token only
 * when none is stored and the six-hour limit allows.
 */
package sg.bigo.sdk.push;

import com.huawei.android.pushagent.api.PushManager;

import sg.bigo.sdk.push.gcm.GcmHelper;
import sg.bigo.sdk.push.mipush.MiPushHelper;
import sg.bigo.svcapi.d.DebugLogger;
import sg.bigo.svcapi.util.DateFormatter;

class RegisterTask implements Runnable {
  final PushTokenManager tokenManager;

  RegisterTask(PushTokenManager pushTokenManager) {
    tokenManager = pushTokenManager;
  }

  @Override
  public void run() {
    boolean hasMainProcess = DateFormatter.isMainProcess(tokenManager.context);
    int pushType = tokenManager.getPushType();
    DebugLogger.debug(PushConfig.TAG, "push register type:" + pushType);
    if (pushType == PushTokenManager.TYPE_MI && hasMainProcess) {
      MiPushHelper.register(tokenManager.context);
    } else if (pushType == PushTokenManager.TYPE_HUAWEI && hasMainProcess) {
      // hasToken is checked first so that shouldRequestToken, which stores a timestamp whenever it
      // allows a request, is not called when a token already exists.
      if (!tokenManager.hasToken() && tokenManager.shouldRequestToken()) {
        PushManager.requestToken(tokenManager.context);
      }
    } else if (pushType == PushTokenManager.TYPE_GCM && !hasMainProcess) {
      GcmHelper.registerGcm(tokenManager.context);
    }
  }
}
