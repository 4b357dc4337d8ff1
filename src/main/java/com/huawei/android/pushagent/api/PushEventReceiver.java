/*
 * Receives push-service broadcasts, turns each into a Bundle tagged with a receive-type number,
 * and hands it to a new EventThread that calls the subclass callbacks away from the broadcast
 * thread. Token broadcasts also update shared preference files: the last delivered token, a
 * pending-request flag, and an activation state that drives an activation report through
 * PlusReportHelper. Plugin response broadcasts feed back into that activation state, so a failed
 * report is retried on a later token. The receive-type numbers written in onReceive must match the
 * ReceiveType ordinals that EventThread uses to choose the callback.
 */
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.deviceCloud.microKernel.push.Log;
import com.huawei.deviceCloud.microKernel.push.PlusReportHelper;
import com.huawei.deviceCloud.microKernel.push.PushPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement onPushMsg and onToken, while onEvent and onPushState do nothing unless
 * overridden; onReceive is final, so the routing below cannot be replaced.
 */
public abstract class PushEventReceiver extends BroadcastReceiver {
  /**
   * Boolean in the push_client_self_info file; when true, the next token is delivered even if it
   * equals the stored one.
   */
  private static final String HAS_REQUEST_TOKEN = "hasRequestToken";

  protected static final String TAG = "PushMicrokernel";

  private static final String PUSH_CLIENT_SELF_INFO = "push_client_self_info";

  private static final String TOKEN_INFO = "token_info";

  /**
   * Bundle keys that EventThread reads back; receiveTypeKey holds a ReceiveType ordinal.
   */
  public static class BOUND_KEY {
    public static final String deviceTokenKey = "deviceToken";
    public static final String pushMsgKey = "pushMsg";
    public static final String pushNotifyId = "pushNotifyId";
    public static final String pushStateKey = "pushState";
    public static final String receiveTypeKey = "receiveType";
  }

  /**
   * Intent extra names read in onReceive; the three plugin-report names are also reused as Bundle
   * keys for the PLUGINRSP event.
   */
  public static class KEY_TYPE {
    public static final String PKGNAME = "pkg_name";
    public static final String PLUGINREPORTEXTRA = "reportExtra";
    public static final String PLUGINREPORTRESULT = "isReportSuccess";
    public static final String PLUGINREPORTTYPE = "reportType";
    public static final String PUSHSTATE = "push_state";
    public static final String PUSH_BROADCAST_MESSAGE = "msg_data";
    public static final String PUSH_KEY_CLICK = "click";
    public static final String PUSH_KEY_CLICK_BTN = "clickBtn";
    public static final String PUSH_KEY_NOTIFY_ID = "notifyId";
  }

  /**
   * Builds a one-element JSON array for the activation tag with opType 1 and passes it to
   * PlusReportHelper.openPlusTask; it is called only when active_state moves from 1 to 2. A
   * JSONException is logged and the object is still sent.
   */
  private static void sendActiveStateToSrv(Context context) {
    JSONArray jarray = new JSONArray();
    JSONObject activeJobj = new JSONObject();
    try {
      activeJobj.put("tagKey", "应用激活状态");
      activeJobj.put("tagValue", "已激活");
      activeJobj.put("opType", 1);
    } catch (JSONException e) {
      Log.e("PushMicrokernel", e.toString(), e);
    }
    jarray.put(activeJobj);
    Log.d("PushMicrokernel", "sendActiveStateToSrv, jarray:" + jarray);
    PlusReportHelper.openPlusTask(context, jarray.toString(), 0L, 2);
  }

  public void onEvent(Context context, Event event, Bundle bundle) {
  }

  public void onPushState(Context context, boolean pushState) {
  }

  public abstract boolean onPushMsg(Context context, byte[] msg, Bundle bundle);

  public abstract void onToken(Context context, String token, Bundle bundle);

  /**
   * Branches on the intent action; every branch that dispatches fills a fresh Bundle and starts an
   * EventThread, so callbacks never run on the receiver's own thread. Any exception is logged and
   * swallowed here rather than escaping the broadcast.
   */
  @Override
  public final void onReceive(Context context, Intent intemt) {
        String action;
        String token;
        String deviceToken;
        boolean sameToken;
        PushPreferences pushPreferences;
        try {
            Bundle bundle = new Bundle();
            Log.d(TAG, "enter PushMsgReceiver:onReceive(Intent:" + intemt.getAction() + " pkgName:" + context.getPackageName() + ")");
            action = intemt.getAction();
            if ("com.huawei.android.push.intent.REGISTRATION".equals(action) && intemt.hasExtra("device_token")) {
                byte[] deviceTokenBytes = intemt.getByteArrayExtra("device_token");
                // hasExtra was checked above, so the token bytes are present and are decoded as
                // UTF-8.
                token = new String(deviceTokenBytes, "UTF-8");
                try {
                    // 如果收到的token，则存储至本地
                    new PushPreferences(context, "pushConfig").save("selftoken", token);
                } catch (Exception e) {
                }

                // With state 0 the token is dropped here, after it was already saved as selftoken;
                // state 1 leads to the activation report below, and state 2 is left alone.
                int status = new PushPreferences(context, "push_active").getInt("active_state");
                Log.i(TAG, "get active state from file:" + String.valueOf(status));
                if (status == 0) {
                    Log.i(TAG, "get a deviceToken, but do not requested token, so throw");
                    return;
                }
                PushPreferences pushPreferences3 = new PushPreferences(context, PUSH_CLIENT_SELF_INFO);
                boolean hasRequestToken = pushPreferences3.getBoolean(HAS_REQUEST_TOKEN);
                if (token.equals(pushPreferences3.getString(TOKEN_INFO))) {
                    sameToken = true;
                } else {
                    sameToken = false;
                }
                Log.d(TAG, "sameTokenTag is " + String.valueOf(sameToken));
                // Delivery rule: with the flag false and a token equal to the stored one, nothing
                // is sent; a pending request or a changed token delivers it.
                if (hasRequestToken || !sameToken) {
                    Log.i(TAG, "push client begin to receive the token:");
                    pushPreferences = pushPreferences3;
                    // Clearing the flag and storing the token before dispatch means a repeat
                    // broadcast of the same token is ignored until the flag is set again.
                    pushPreferences.saveBoolean(HAS_REQUEST_TOKEN, false);
                    pushPreferences.saveString(TOKEN_INFO, token);
                    bundle.putString(BOUND_KEY.deviceTokenKey, token);
                    bundle.putByteArray(BOUND_KEY.pushMsgKey, null);
                    bundle.putInt(BOUND_KEY.receiveTypeKey, 1);
                    // putAll runs after the fixed keys, so intent extras with the same names
                    // overwrite them.
                    if (intemt.getExtras() != null) {
                        bundle.putAll(intemt.getExtras());
                    }
                    new EventThread(context, bundle).start();
                } else {
                    Log.w(TAG, "get a deviceToken, but do not requested token, and new token is equals old token");
                }
                // The report runs whether or not the token was delivered; moving to 2 first stops
                // later tokens from resending it unless a failed plugin response resets the state
                // to 1.
                if (1 == status) {
                    new PushPreferences(context, "push_active").saveInt("active_state", 2);
                    Log.i(TAG, "begin to report active state!");
                    sendActiveStateToSrv(context);
                }
            } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
                if (intemt.hasExtra(KEY_TYPE.PUSH_BROADCAST_MESSAGE)) {
                    // A message is dispatched only when the stored normal_msg_enable value is
                    // false; otherwise the broadcast is dropped with no callback.
                    boolean closePush_Normal = new PushPreferences(context, "push_switch").getBoolean("normal_msg_enable");
                    Log.d(TAG, "closePush_Normal:" + closePush_Normal);
                    if (!closePush_Normal) {
                        byte[] msg = intemt.getByteArrayExtra(KEY_TYPE.PUSH_BROADCAST_MESSAGE);
                        deviceToken = new String(intemt.getByteArrayExtra("device_token"), "UTF-8");
                        Log.d(TAG, "get a Msg");
                        bundle.putString(BOUND_KEY.deviceTokenKey, deviceToken);
                        bundle.putByteArray(BOUND_KEY.pushMsgKey, msg);
                        bundle.putInt(BOUND_KEY.receiveTypeKey, 2);
                        new EventThread(context, bundle).start();
                    }
                } else if (intemt.hasExtra(KEY_TYPE.PUSH_KEY_CLICK)) {
                    // Type 4 maps to NotifyClick, so onEvent gets NOTIFICATION_OPENED with the
                    // clicked value under pushMsgKey as a String, not bytes.
                    bundle.putString(BOUND_KEY.pushMsgKey, intemt.getStringExtra(KEY_TYPE.PUSH_KEY_CLICK));
                    bundle.putInt(BOUND_KEY.receiveTypeKey, 4);
                    new EventThread(context, bundle).start();
                } else if (intemt.hasExtra(KEY_TYPE.PUSH_KEY_CLICK_BTN)) {
                    String btnName = intemt.getStringExtra(KEY_TYPE.PUSH_KEY_CLICK_BTN);
                    // notifyId is 0 when the extra is absent.
                    int notifyId = intemt.getIntExtra(KEY_TYPE.PUSH_KEY_NOTIFY_ID, 0);
                    bundle.putString(BOUND_KEY.pushMsgKey, btnName);
                    bundle.putInt(BOUND_KEY.pushNotifyId, notifyId);
                    bundle.putInt(BOUND_KEY.receiveTypeKey, 6);
                    new EventThread(context, bundle).start();
                }
            } else if ("com.huawei.intent.action.PUSH_STATE".equals(action)) {
                // Type 3 maps to onPushState; a missing extra reads as false.
                bundle.putBoolean(BOUND_KEY.pushStateKey, intemt.getBooleanExtra(KEY_TYPE.PUSHSTATE, false));
                bundle.putInt(BOUND_KEY.receiveTypeKey, 3);
                new EventThread(context, bundle).start();
            } else if ("com.huawei.android.push.plugin.RESPONSE".equals(action)) {
                Log.i(TAG, "get plugin response!");
                // reportType is -1 when absent, and a missing result counts as a failure.
                int reportType = intemt.getIntExtra(KEY_TYPE.PLUGINREPORTTYPE, -1);
                boolean reportResult = intemt.getBooleanExtra(KEY_TYPE.PLUGINREPORTRESULT, false);
                Bundle reportExtra = intemt.getBundleExtra(KEY_TYPE.PLUGINREPORTEXTRA);
                PushPreferences sp = new PushPreferences(context, "push_active");
                // A failed report while in state 2 rolls back to 1, so the next token broadcast
                // calls sendActiveStateToSrv again; a success leaves the state at 2.
                if (!reportResult && 2 == sp.getInt("active_state")) {
                    Log.i(TAG, "report active state failed!");
                    sp.saveInt("active_state", 1);
                }
                bundle.putBoolean(KEY_TYPE.PLUGINREPORTRESULT, reportResult);
                bundle.putInt(KEY_TYPE.PLUGINREPORTTYPE, reportType);
                bundle.putBundle(KEY_TYPE.PLUGINREPORTEXTRA, reportExtra);
                bundle.putInt(BOUND_KEY.receiveTypeKey, 5);
                new EventThread(context, bundle).start();
            }
        } catch (Exception e2) {
            Log.e(TAG, "call onReceive(intent:" + intemt + ") cause:" + e2.toString(), e2);
        }
    }

  private final boolean onMessage(Context context, byte[] msg, Bundle bundle) {
    onPushMsg(context, msg, bundle);
    return true;
  }

  private final boolean onRegisted(Context context, String token, Bundle bundle) {
    onToken(context, token, bundle);
    return true;
  }

  /**
   * Ordinals are the receive-type numbers: Token 1, Msg 2, PushState 3, NotifyClick 4, PluginRsp
   * 5, ClickBtn 6. Init is 0 and has no case, so a Bundle without receiveTypeKey, which getInt
   * reads as 0, calls nothing; reordering the constants breaks the mapping.
   */
  enum ReceiveType {
    ReceiveType_Init,
    ReceiveType_Token,
    ReceiveType_Msg,
    ReceiveType_PushState,
    ReceiveType_NotifyClick,
    ReceiveType_PluginRsp,
    ReceiveType_ClickBtn;
  }

  /**
   * Values passed to onEvent; this receiver dispatches NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
   * and PLUGINRSP.
   */
  public enum Event {
    
    MESSAGE_RECEIVED, 
    NOTIFICATION_SHOWN,
    NOTIFICATION_CLEARD, 
    NOTIFICATION_OPENED, 
    PLUGINRSP,
    NOTIFICATION_CLICK_BTN;
  }

  /**
   * Each dispatched broadcast gets its own thread, so callbacks for separate broadcasts may run
   * concurrently and in any order.
   */
  class EventThread extends Thread {
    
    Context context;
    
    Bundle bundle;
    
    public EventThread(Context context, Bundle bundle) {
      super("EventRunable");
      this.context = context;
      this.bundle = bundle;
    }

    @Override
    public void run() {
      try {
        if (this.bundle == null)
          return; 
        int rType = this.bundle.getInt(PushEventReceiver.BOUND_KEY.receiveTypeKey);
        // values() has 7 entries, so only 0 to 6 pass; any other number would index past the
        // array.
        if (rType < 0 || rType >= (PushEventReceiver.ReceiveType.values()).length) {
          Log.e(PushEventReceiver.TAG, "invalid receiverType:" + rType);
          return;
        } 
        // Example: onReceive stored 5 for a plugin response, which selects ReceiveType_PluginRsp
        // and calls onEvent with PLUGINRSP and the full Bundle.
        switch (PushEventReceiver.ReceiveType.values()[rType]) {
          case ReceiveType_Token:
            PushEventReceiver.this.onToken(this.context, this.bundle.getString(PushEventReceiver.BOUND_KEY.deviceTokenKey), this.bundle);
            return;
          case ReceiveType_Msg:
            PushEventReceiver.this.onPushMsg(this.context, this.bundle.getByteArray(PushEventReceiver.BOUND_KEY.pushMsgKey), this.bundle);
            return;
          case ReceiveType_PushState:
            PushEventReceiver.this.onPushState(this.context, this.bundle.getBoolean(PushEventReceiver.BOUND_KEY.pushStateKey));
            return;
          case ReceiveType_NotifyClick:
            PushEventReceiver.this.onEvent(this.context, PushEventReceiver.Event.NOTIFICATION_OPENED, this.bundle);
            return;
          case ReceiveType_ClickBtn:
            PushEventReceiver.this.onEvent(this.context, PushEventReceiver.Event.NOTIFICATION_CLICK_BTN, this.bundle);
            return;
          case ReceiveType_PluginRsp:
            PushEventReceiver.this.onEvent(this.context, PushEventReceiver.Event.PLUGINRSP, this.bundle);
            break;
        } 
      } catch (Exception e) {
        Log.e(PushEventReceiver.TAG, "call EventThread(ReceiveType cause:" + e.toString(), e);
      } 
    }
  }
}
