/*
 * Process-wide singleton that picks the push channel and keeps the device token and its server
 * state in the bigosdk_push SharedPreferences. KEY_UPLOADED_TOKEN holds a copy of the token after
 * a successful upload, or the word cleared after a successful removal, so comparing it with
 * KEY_TOKEN tells PushMessageDispatcher whether work remains. init must run first, since every
 * preference method reads context, and init also schedules RegisterTask.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import sg.bigo.svcapi.d.DebugLogger;

public class PushTokenManager {
  public static final int TYPE_GCM = 1;
  public static final int TYPE_MI = 2;
  public static final int TYPE_HUAWEI = 3;
  public static final int TYPE_NOT_INITIALIZED = -1;
  public static final int TYPE_INVALID = -1;
  public static final String PREFS_NAME = "bigosdk_push";
  public static final String KEY_TOKEN = "token";
  public static final String KEY_UPLOADED_TOKEN = "uploaded_token";
  public static final String VALUE_CLEARED = "cleared";
  public static final String KEY_LAST_REQ_TIME = "last_req_time";
  public static final String KEY_REPORT_IDENTIFICATIONS = "push_report_identifications";
  private static PushTokenManager INSTANCE = new PushTokenManager();
  Context context = null;
  /**
   * 0 means not yet chosen; getPushType caches any other value, including -1, for the life of the
   * process.
   */
  private int pushType = 0;
  private Handler handler = null;
  private Runnable refreshTask = new RegisterTask(this);

  public static PushTokenManager getInstance() {
    return INSTANCE;
  }

  public void init(Context context) {
    this.context = context.getApplicationContext();
    if (this.context == null) {
      this.context = context;
    }

    // new Handler() binds to the calling thread's Looper, so init needs a thread that has one;
    // RegisterTask runs on that thread about three seconds later.
    handler = new Handler();
    handler.postDelayed(refreshTask, 3000);
  }

  /**
   * Priority is Mi, then Huawei, then GCM. Because even TYPE_NOT_INITIALIZED is cached, calling
   * this before the PushConfig setters locks in -1.
   */
  public int getPushType() {
    if (pushType != 0) {
      return pushType;
    }

    if (PushConfig.isMiAvailable()) {
      pushType = TYPE_MI;
    } else if (PushConfig.isHuaweiAvailable()) {
      pushType = TYPE_HUAWEI;
    } else if (PushConfig.isGcmAvailable(context)) {
      pushType = TYPE_GCM;
    } else {
      pushType = TYPE_NOT_INITIALIZED;
    }

    return pushType;
  }

  final boolean hasToken() {
    String token = getToken();
    return !TextUtils.isEmpty(token);
  }

  public boolean isTokenUploaded() {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // The two different defaults make missing keys compare unequal, so a fresh install reports not
    // uploaded.
    String token = sharedPreferences.getString(KEY_TOKEN, KEY_TOKEN);
    String uploadedToken = sharedPreferences.getString(KEY_UPLOADED_TOKEN, KEY_UPLOADED_TOKEN);

    return !TextUtils.isEmpty(token) && token.equals(uploadedToken);
  }

  public void saveToken(String token) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // apply writes to disk asynchronously, but reads through the same SharedPreferences see the
    // new value at once.
    sharedPreferences.edit().putString(KEY_TOKEN, token).apply();
  }

  public String getToken() {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return sharedPreferences.getString(KEY_TOKEN, null);
  }

  public void clearUploadedToken() {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    sharedPreferences.edit().putString(KEY_UPLOADED_TOKEN, "").apply();
  }

  public void markTokenUploaded() {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // Copies whatever token is stored at the moment the reply arrives.
    sharedPreferences.edit().putString(KEY_UPLOADED_TOKEN, sharedPreferences.getString(KEY_TOKEN, "")).apply();
  }

  public void markTokenCleared() {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // After this, isTokenUploaded is false for any real token, so a later upload starts fresh.
    sharedPreferences.edit().putString(KEY_UPLOADED_TOKEN, VALUE_CLEARED).apply();
  }

  public boolean isTokenCleared() {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    String uploadedToken = sharedPreferences.getString(KEY_UPLOADED_TOKEN, "");
    return VALUE_CLEARED.equals(uploadedToken);
  }

  /**
   * Allows a request, and records now, only when more than 21600000 ms have passed or the clock
   * went backwards. Example: a last request 1000 ms ago gives false; a first call, with
   * lastReqTime 0, gives true and stores now.
   */
  final boolean shouldRequestToken() {
    boolean shouldRequest = false;
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    long lastReqTime = sharedPreferences.getLong(KEY_LAST_REQ_TIME, 0);
    long now = System.currentTimeMillis();
    long timeDiff = now - lastReqTime;
    // at most one request every 6 hours
    if (timeDiff >= 0 && timeDiff <= 21600000L) {
      DebugLogger.info(PushConfig.TAG, "checkRequestTokenPeriod: false");
    } else {
      sharedPreferences.edit().putLong(KEY_LAST_REQ_TIME, now).apply();
      shouldRequest = true;
    }
    return shouldRequest;
  }
}
