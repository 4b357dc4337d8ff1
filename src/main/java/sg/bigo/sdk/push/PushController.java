/*
 * Static entry points that switch each vendor channel's manifest components on or off, store its
 * credentials in PushConfig, and route the intents those components deliver. In handleIntent,
 * registration actions save the token through PushTokenManager and ask the dispatcher to upload
 * it, while message actions parse the payload and rebroadcast it through PushUtil. initPush starts
 * PushTokenManager, whose delayed RegisterTask picks the channel from PushConfig, so the enable
 * calls belong before it. Extra messages reach PushReporter only after initHandler has run.
 */
package sg.bigo.sdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MessageHandleService;
import com.xiaomi.mipush.sdk.PushMessageHandler;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.service.receivers.PingReceiver;

import sg.bigo.sdk.push.gcm.GCMBroadcastReceiver;
import sg.bigo.sdk.push.gcm.GCMIntentService;
import sg.bigo.sdk.push.hwpush.HwPushMessageReceiver;
import sg.bigo.sdk.push.mipush.MiPushMessageReceiver;
import sg.bigo.svcapi.UserInfo;
import sg.bigo.svcapi.c.ConnectionManager;
import sg.bigo.svcapi.d.DebugLogger;
import sg.bigo.svcapi.util.DateFormatter;

/**
 * Entry points for enabling the GCM, Mi and Huawei push channels and for handling the intents they deliver.
 */
public class PushController {
  public static final String ACTION_GCM_REGISTERED = "sg.bigo.sdk.push.gcm.GCM_REGISTERED";
  public static final String ACTION_GCM_UNREGISTERED = "sg.bigo.sdk.push.gcm.GCM_UNREGISTERED";
  public static final String ACTION_GCM_PUSH_MESSAGE = "sg.bigo.sdk.push.gcm.GCM_PUSH_MESSAGE";
  public static final String EXTRA_MSG = "msg";
  public static final String ACTION_HW_TOKEN = "sg.bigo.sdk.push.hwpush.HWPUSH_TOKEN";
  public static final String ACTION_HW_MESSAGE = "sg.bigo.sdk.push.hwpush.HWPUSH_MESSAGE";
  public static final String EXTRA_TOKEN = "extra_token";
  public static final String EXTRA_MESSAGE = "extra_message";
  public static final String ACTION_MI_REGISTER = "sg.bigo.sdk.push.mipush.MIPUSH_REGISTER";
  public static final String ACTION_MI_MESSAGE = "sg.bigo.sdk.push.mipush.MIPUSH_MESSAGE";
  public static final String EXTRA_REG_ID = "reg_id";
  public static final String EXTRA_TOPIC = "topic";
  public static final String EXTRA_CONTENT = "content";
  /**
   * Set only by initHandler and null until then; the message handlers check for null before using
   * it.
   */
  static PushReporter messageHandler;

  /**
   * Enabling stores the sender id and turns on the GCM receiver and intent service; disabling only
   * turns the components off and leaves the stored sender id in PushConfig.
   */
  public static void enableGcmPush(Context context, boolean gcmEnabled, String googleSenderId) {
    DebugLogger.info("bigo-push", "enableGcmPush:" + gcmEnabled);
    if (gcmEnabled) {
      PushConfig.setGcmSenderId(googleSenderId);
      DateFormatter.setComponentEnabled(context, GCMBroadcastReceiver.class, true);
      DateFormatter.setComponentEnabled(context, GCMIntentService.class, true);
    } else {
      DateFormatter.setComponentEnabled(context, GCMBroadcastReceiver.class, false);
      DateFormatter.setComponentEnabled(context, GCMIntentService.class, false);
    }
  }

  /**
   * Toggles five Mi SDK components plus MiPushMessageReceiver together; credentials are stored
   * only on enable, so disabling leaves them in PushConfig.
   */
  public static void enableMiPush(Context context, boolean miPushEnabled, String miAppId, String miAppKey) {
    DebugLogger.info("bigo-push", "enableMiPush:" + miPushEnabled);

    if (miPushEnabled) {
      PushConfig.setMiCredentials(miAppId, miAppKey);

      DateFormatter.setComponentEnabled(context, XMPushService.class, true);
      DateFormatter.setComponentEnabled(context, PushMessageHandler.class, true);
      DateFormatter.setComponentEnabled(context, MessageHandleService.class, true);
      DateFormatter.setComponentEnabled(context, NetworkStatusReceiver.class, true);
      DateFormatter.setComponentEnabled(context, PingReceiver.class, true);

      DateFormatter.setComponentEnabled(context, MiPushMessageReceiver.class, true);
    } else {
      DateFormatter.setComponentEnabled(context, XMPushService.class, false);
      DateFormatter.setComponentEnabled(context, PushMessageHandler.class, false);
      DateFormatter.setComponentEnabled(context, MessageHandleService.class, false);
      DateFormatter.setComponentEnabled(context, NetworkStatusReceiver.class, false);
      DateFormatter.setComponentEnabled(context, PingReceiver.class, false);

      DateFormatter.setComponentEnabled(context, MiPushMessageReceiver.class, false);
    }
  }

  /**
   * The Huawei flag is set only on enable; disabling turns off the receiver but does not reset the
   * flag.
   */
  public static void enableHuaweiPush(Context context, boolean hwPushEnabled) {
    DebugLogger.info("bigo-push", "enableHuaweiPush:" + hwPushEnabled);

    if (hwPushEnabled) {
      PushConfig.setHuaweiEnabled(true);
      DateFormatter.setComponentEnabled(context, HwPushMessageReceiver.class, true);
    } else {
      DateFormatter.setComponentEnabled(context, HwPushMessageReceiver.class, false);
    }
  }

  /**
   * Makes uploadTokenToServer choose the *_LINKD token types instead of the plain ones.
   */
  public static void enableLinkdPush() {
    PushConfig.setPushEnabled(true);
  }

  /**
   * Stores the service class first, then starts PushTokenManager, which posts RegisterTask to run
   * about three seconds later on this thread's Handler.
   */
  public static void initPush(Context context, Class<? extends Service> serviceClass) {
    PushConfig.setServiceClass(serviceClass);
    PushTokenManager.getInstance().init(context);
  }

  /**
   * Returns false for a null intent, an empty action or any action not listed below; each of the
   * seven handled actions falls through to the wake-lock release and returns true. Example: an
   * ACTION_MI_REGISTER intent saves its reg_id as the token, tries an upload, releases the wake
   * lock and returns true.
   */
  public static boolean handleIntent(PushMessageDispatcher pushMessageDispatcher, Context context, Intent intent) {
    String action = null;
    if (intent != null) {
      action = intent.getAction();
    }

    if (TextUtils.isEmpty(action)) {
      return false;
    }

    if (ACTION_GCM_PUSH_MESSAGE.equals(action)) {
      handleGcmPushMessage(context, intent.getExtras());
    } else if (ACTION_GCM_REGISTERED.equals(action)) {
      // Saving before uploading matters: uploadTokenToServer reads the token back from
      // preferences, and a new token no longer equals the uploaded copy, so isTokenUploaded turns
      // false and the upload is attempted.
      String regId = intent.getExtras().getString("reg_id");
      PushTokenManager.getInstance().saveToken(regId);
      pushMessageDispatcher.uploadTokenToServer();
    } else if (ACTION_GCM_UNREGISTERED.equals(action)) {
      String regId = intent.getExtras().getString("reg_id");
      // Asks the server to drop this device's token; nothing is saved locally here.
      pushMessageDispatcher.invalidateTokenOnServer(regId);
    } else if (ACTION_MI_REGISTER.equals(action)) {
      String regId = intent.getExtras().getString("reg_id");
      PushTokenManager.getInstance().saveToken(regId);
      pushMessageDispatcher.uploadTokenToServer();
    } else if (ACTION_MI_MESSAGE.equals(action)) {
      handleMiPushMessage(context, intent.getExtras());
    } else if (ACTION_HW_TOKEN.equals(action)) {
      // Huawei delivers its token under extra_token rather than reg_id.
      String token = intent.getExtras().getString("extra_token");
      PushTokenManager.getInstance().saveToken(token);
      pushMessageDispatcher.uploadTokenToServer();
    } else if (ACTION_HW_MESSAGE.equals(action)) {
      handleHwPushMessage(context, intent.getExtras());
    } else {
      return false;
    }

    // Releases the intent's wake lock through PushUtil only after the branch's work is done.
    if (ACTION_GCM_REGISTERED.equals(action) || ACTION_GCM_UNREGISTERED.equals(action) || ACTION_GCM_PUSH_MESSAGE.equals(
        action) || ACTION_MI_REGISTER.equals(action) || ACTION_MI_MESSAGE.equals(action) || ACTION_HW_TOKEN.equals(action) || ACTION_HW_MESSAGE.equals(
        action)) {
      PushUtil.releaseWakeLock(intent);
      return true;
    }
    return false;
  }

  /**
   * Mi messages carry their JSON under content; the raw string goes to PushReporter first and is
   * then parsed, and a null payload from empty or bad JSON is still passed to sendPushBroadcast
   * with TYPE_MI and the original extras.
   */
  private static void handleMiPushMessage(Context context, Bundle extras) {
    DebugLogger.info("bigo-push", "handleMiPushMessage extras=" + DateFormatter.bundleToString(extras));
    String msg = extras.getString(EXTRA_CONTENT);
    if (messageHandler != null) {
      messageHandler.handleExtraMessage(msg);
    }
    PushPayload payload = PushPayload.fromJson(msg);
    PushUtil.sendPushBroadcast(context, payload, PushTokenManager.TYPE_MI, extras);
  }

  /**
   * Same flow as the Mi handler, but the JSON comes from extra_message and the broadcast is tagged
   * TYPE_HUAWEI.
   */
  private static void handleHwPushMessage(Context context, Bundle extras) {
    DebugLogger.info("bigo-push", "handleHwPushMessage extras=" + DateFormatter.bundleToString(extras));
    String msg = extras.getString(EXTRA_MESSAGE);
    if (messageHandler != null) {
      messageHandler.handleExtraMessage(msg);
    }
    PushPayload payload = PushPayload.fromJson(msg);
    PushUtil.sendPushBroadcast(context, payload, PushTokenManager.TYPE_HUAWEI, extras);
  }

  /**
   * Same flow again, reading the JSON from msg and tagging the broadcast TYPE_GCM.
   */
  private static void handleGcmPushMessage(Context context, Bundle extras) {
    DebugLogger.info("bigo-push", "handleGcmPushMessage extras=" + DateFormatter.bundleToString(extras));

    String msg = extras.getString(EXTRA_MSG);
    if (messageHandler != null) {
      messageHandler.handleExtraMessage(msg);
    }
    PushPayload payload = PushPayload.fromJson(msg);
    PushUtil.sendPushBroadcast(context, payload, PushTokenManager.TYPE_GCM, extras);
  }

  /**
   * Creates the PushReporter before registering PushConnectListener, because that listener calls
   * messageHandler.scheduleRetry on connection state 2.
   */
  public static void initHandler(Context context, UserInfo sender, ConnectionManager connectionManager) {
    messageHandler = new PushReporter(context, sender, connectionManager);
    connectionManager.setDataListener(new PushConnectListener());
  }
}
