/*
 * Turns push-service broadcasts into calls on overridable callbacks. onReceive matches the action
 * and extras, copies the needed values into a new Bundle tagged with a ReceiveType ordinal, and
 * starts an EventThread that reads the ordinal back and calls the matching callback off the
 * broadcast thread. The static requestToken and getPushState2 send the outgoing broadcasts.
 * Preferences carry state between calls: active_state in push_active goes 0 to 1 in requestToken,
 * 1 to 2 when a token arrives and activation is reported, and 2 back to 1 on a failed plugin
 * report; a token arriving while it is 0 is dropped.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushReceiver extends BroadcastReceiver {

    /**
     * Names of intent extras; the three report keys are also reused as Bundle keys when a plugin
     * response is handed to EventThread.
     */
    public static class Extra {
        public static final String EXTRA_PKG_NAME    = "pkg_name";
            public static final String EXTRA_MSG_DATA    = "msg_data";
        public static final String EXTRA_CLICK        = "click";
        public static final String EXTRA_PUSH_STATE = "push_state";
        public static final String EXTRA_REPORT_TYPE = "reportType";
        public static final String EXTRA_IS_REPORT_SUCCESS = "isReportSuccess";
        public static final String EXTRA_REPORT_EXTRA = "reportExtra";
    }

    public static class TokenExtra {
        public static final String EXTRA_DEVICE_TOKEN = "device_token";
    }

    public static class Action {
            public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    }

    /**
     * Keys of the internal Bundle that onReceive fills and EventThread reads; they differ from the
     * intent extra names, e.g. the token arrives as device_token bytes and travels on as the
     * deviceToken string.
     */
    public static class BundleKeys {
        public static final String KEY_DEVICE_TOKEN = "deviceToken";
        public static final String KEY_RECEIVE_TYPE = "receiveType";
        public static final String KEY_PUSH_MSG     = "pushMsg";
        public static final String KEY_PUSH_STATE = "pushState";
    }

    public boolean shouldReceive() {
        return true;
    }

    /**
     * Default forwards only the token to onToken; a subclass can override this to also see the
     * Bundle, which for a registration broadcast holds every extra of the incoming intent.
     */
    public void onTokenReceived(Context context, String token, Bundle extras)
    {
        onToken(context, token);
    }

    /**
     * Ordinals of these constants are the values stored under receiveType; ReceiveType_Init has no
     * case in the dispatcher, so a Bundle carrying ordinal 0 is silently ignored.
     */
    enum ReceiveType {
        ReceiveType_Init,
        ReceiveType_Token,
        ReceiveType_Msg,
        ReceiveType_PushState,
        ReceiveType_NotifyClick,
        ReceiveType_PluginRsp,
    }

    /**
     * Optional hooks with empty defaults, unlike onToken and onMessageReceived, which subclasses
     * must implement.
     */
    public void onPushStateChanged(Context context, boolean pushState) {}
    public void onNotifyClick(Context context, String msgContent) {}
    public void onPluginResponse(Context context, int reportType, boolean isReportSuccess, Bundle reportExtra) {};

    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    public static final String ACTION_REGISTER = "com.huawei.android.push.intent.REGISTER";

    //# push端点获取查询状态
    public static final String ACTION_GET_PUSH_STATE = "com.huawei.android.push.intent.GET_PUSH_STATE";

     //# push端返回的deviceToken
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";

    public static final String ACTION_PLUGIN_RESPONSE = "com.huawei.android.push.plugin.RESPONSE";

    /**
     * Each broadcast gets its own thread, so callbacks for separate broadcasts can run
     * concurrently and in any order.
     */
    class EventThread extends Thread{
        Context context;
        Bundle bundle;
        public EventThread(Context context, Bundle bundle) {
            super("EventRunable");
            this.context = context;
            this.bundle = bundle;
        }

        public void run() {
            try {
                if(bundle != null) {
                    int receiveType = bundle.getInt(BundleKeys.KEY_RECEIVE_TYPE);
                    // Bounds check keeps values() from throwing; for example -1 or 6 is logged and
                    // dropped, while a Bundle without the key yields getInt's default 0, which
                    // maps to ReceiveType_Init and falls to default.
                    if (receiveType < 0 || receiveType >= ReceiveType.values().length) {
                        Log.e(TAG, "invalid receiverType:" + receiveType);
                    } else {
                        switch (ReceiveType.values()[receiveType]) {
                        case ReceiveType_Token:
                            onTokenReceived(context,
                                    bundle.getString(BundleKeys.KEY_DEVICE_TOKEN),
                                    bundle);
                            break;

                        case ReceiveType_Msg:
                            // The third argument is the deviceToken string that onReceive decoded
                            // from the intent's device_token extra.
                            onMessageReceived(context,
                                    bundle.getByteArray(BundleKeys.KEY_PUSH_MSG),
                                    bundle.getString(BundleKeys.KEY_DEVICE_TOKEN));
                            break;

                        case ReceiveType_PushState:
                            onPushStateChanged(context, bundle.getBoolean(BundleKeys.KEY_PUSH_STATE));
                            break;

                        case ReceiveType_NotifyClick:
                            onNotifyClick(context, bundle.getString(BundleKeys.KEY_PUSH_MSG));
                            break;

                        case ReceiveType_PluginRsp:
                            // Falls back to -1 and false when the keys are absent, matching the
                            // defaults onReceive used when reading the intent.
                            int reportType = bundle.getInt(Extra.EXTRA_REPORT_TYPE, -1);
                            boolean isReportSuccess = bundle.getBoolean(Extra.EXTRA_IS_REPORT_SUCCESS, false);
                            Bundle reportExtra = bundle.getBundle(Extra.EXTRA_REPORT_EXTRA);
                            onPluginResponse(context, reportType, isReportSuccess, reportExtra);
                            break;

                        default:
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown by a subclass callback ends up here, is logged and ends the
                // thread without reaching the caller.
                Log.e(TAG, "call EventThread(ReceiveType cause:" + e.toString(), e);
            }
        }
    }

    public abstract void onToken(Context context, String token);
    public abstract void onMessageReceived(Context context, byte[] msgContent, String srvSendTime);

    protected static final String TAG = "PushMicrokernel";

    private static final String SELF_INFO_PREFS   = "push_client_self_info";
    private static final String KEY_HAS_REQUEST_TOKEN = "hasRequestToken";
    private static final String KEY_TOKEN_INFO        = "token_info";

    /**
     * Sends an ordered broadcast carrying this package name; FLAG_INCLUDE_STOPPED_PACKAGES lets
     * receivers in stopped applications get it too, and any failure is only logged.
     */
    public static void getPushState2(Context context)
    {
        try {
            Log.d(TAG, "enter PushEntity:getPushState()");
            Intent intent = new Intent(ACTION_GET_PUSH_STATE);
            intent.putExtra(Extra.EXTRA_PKG_NAME, context.getPackageName());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            Log.d(TAG, "getPushState exception :" + e.toString());
        }
    }

    /**
     * Besides asking for a token, records two facts read later by onReceive: active_state moves
     * from 0 to 1 so the coming token is accepted, and hasRequestToken is set so that even a token
     * equal to the stored one is delivered.
     */
    public static final void requestToken(Context context) {
        try {
            Log.d(TAG, "enter PushEntity:getToken()");
            Intent intent = new Intent(ACTION_REGISTER);
            intent.putExtra(Extra.EXTRA_PKG_NAME, context.getPackageName());
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            context
                .sendBroadcast(intent);

            PushPreferences activePreferences = new PushPreferences(context, "push_active");
            int active_state = activePreferences.getInt("active_state");
            if (active_state == 0){
                activePreferences.putValue("active_state", Integer.valueOf(1));
            }

            //# 增加请求token标记
            PushPreferences selfInfoPreferences = new PushPreferences(context, SELF_INFO_PREFS);
            selfInfoPreferences.putBoolean(KEY_HAS_REQUEST_TOKEN, true);
        } catch (Exception e) {
            Log.d(TAG, "getToken exception :" + e.toString());
        }
    }

    /**
     * Final so subclasses cannot bypass the action matching and preference bookkeeping; they only
     * receive the callbacks.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Log.d(TAG, "enter PushMsgReceiver:onReceive()");
            Bundle bundle = new Bundle();
            String action = intent.getAction();
            if(ACTION_REGISTRATION.equals(action) && intent.hasExtra(PushReceiver.TokenExtra.EXTRA_DEVICE_TOKEN)) {
                // The token arrives as UTF-8 bytes; if the extra is not a byte array the String
                // constructor throws and the outer catch logs it.
                String token = new String(intent.getByteArrayExtra(PushReceiver.TokenExtra.EXTRA_DEVICE_TOKEN), "UTF-8");
                try {
                    PushPreferences pushPreferences = new PushPreferences(context, "pushConfig");
                    pushPreferences.putValue("selftoken", (Object) token);
                } catch (Exception e) {
                }

                PushPreferences activePreferences = new PushPreferences(context, "push_active");
                int active_state = activePreferences.getInt("active_state");
                Log.i(TAG, "get active state from file:" + active_state);
                if (active_state == 0){
                    Log.i(TAG, "get a deviceToken, but do not requested token, so throw");
                } else {
                    //# 如果token一致，则不进行发送
                    PushPreferences selfInfoPreferences = new PushPreferences(context, SELF_INFO_PREFS);
                    boolean hasRequestToken = selfInfoPreferences.getBoolean(KEY_HAS_REQUEST_TOKEN);
                    String tokenInfo = selfInfoPreferences.getString(KEY_TOKEN_INFO);
                    // Suppresses repeats: after requestToken, token A is delivered and stored with
                    // the flag cleared; a later unrequested broadcast of A is dropped, while B, or
                    // A after another requestToken, is delivered.
                    if (!hasRequestToken && token.equals(tokenInfo)) {
                        Log.w(TAG, "get a deviceToken, but do not requested token, and new token is equals old token");
                    } else {
                        Log.i(TAG, "push client begin to receive the token:");
                        selfInfoPreferences.putBoolean(KEY_HAS_REQUEST_TOKEN, false);
                        selfInfoPreferences.putString(KEY_TOKEN_INFO, token);

                        bundle.putString(BundleKeys.KEY_DEVICE_TOKEN, token);
                        bundle.putByteArray(BundleKeys.KEY_PUSH_MSG, null);

                        bundle.putInt(BundleKeys.KEY_RECEIVE_TYPE, PushReceiver.ReceiveType.ReceiveType_Token.ordinal());
                        if (intent.getExtras() != null) {
                            // putAll runs after the fixed entries, so an intent extra with the
                            // same name as a Bundle key would replace that entry.
                            bundle.putAll(intent.getExtras());
                        }
                        EventThread messageRunable = new EventThread(context, bundle);
                        messageRunable.start();
                    }
                    // Runs whether or not the token was delivered; moving to 2 before reporting
                    // means later tokens do not report again unless a failed plugin response
                    // resets the state to 1.
                    if (1 == active_state){
                        PushPreferences activePreferencesC = new PushPreferences(context, "push_active");
                        activePreferencesC.putValue("active_state", Integer.valueOf(2));
                        Log.i(TAG, "begin to report active state!");
                        reportActiveState(context);
                    }
                }
            } else if(Action.ACTION_RECEIVE.equals(action) && intent.hasExtra(PushReceiver.Extra.EXTRA_MSG_DATA)) {
                byte[] content = intent.getByteArrayExtra(PushReceiver.Extra.EXTRA_MSG_DATA);
                // The device_token extra is decoded here without a hasExtra check; a failure lands
                // in the outer catch.
                String senddata = new String(intent.getByteArrayExtra(PushReceiver.TokenExtra.EXTRA_DEVICE_TOKEN), "UTF-8");
                Log.d(TAG, "get a Msg");
                bundle.putString(BundleKeys.KEY_DEVICE_TOKEN, senddata);
                bundle.putByteArray(BundleKeys.KEY_PUSH_MSG, content);
                bundle.putInt(PushReceiver.BundleKeys.KEY_RECEIVE_TYPE, ReceiveType.ReceiveType_Msg.ordinal());
                (new EventThread(context, bundle)).start();
            } else if(Action.ACTION_RECEIVE.equals(action) && intent.hasExtra(PushReceiver.Extra.EXTRA_CLICK)) {
                bundle.putString(BundleKeys.KEY_PUSH_MSG, intent.getStringExtra(PushReceiver.Extra.EXTRA_CLICK));
                bundle.putInt(PushReceiver.BundleKeys.KEY_RECEIVE_TYPE, ReceiveType.ReceiveType_NotifyClick.ordinal());
                (new EventThread(context, bundle)).start();
            } else if(ACTION_PUSH_STATE.equals(action)) {
                bundle.putBoolean(BundleKeys.KEY_PUSH_STATE, intent.getBooleanExtra(PushReceiver.Extra.EXTRA_PUSH_STATE, false));
                bundle.putInt(PushReceiver.BundleKeys.KEY_RECEIVE_TYPE, ReceiveType.ReceiveType_PushState.ordinal());
                (new EventThread(context, bundle)).start();
            } else if (ACTION_PLUGIN_RESPONSE.equals(action)) {
                Log.i(TAG, "get plugin response!");
                int reportType = intent.getIntExtra(Extra.EXTRA_REPORT_TYPE, -1);
                boolean isReportSuccess = intent.getBooleanExtra(Extra.EXTRA_IS_REPORT_SUCCESS, false);
                Bundle reportExtra = intent.getBundleExtra(Extra.EXTRA_REPORT_EXTRA);
                PushPreferences activePreferences = new PushPreferences(context, "push_active");
                // A failed report while the state is 2 returns it to 1, so the next token arrival
                // reports activation again; a success leaves the state unchanged.
                if (!isReportSuccess){
                    int active_state = activePreferences.getInt("active_state");
                    if (2 == active_state){
                        Log.i(TAG, "report active state failed!");
                        activePreferences.putValue("active_state", Integer.valueOf(1));
                    }
                }

                bundle.putBoolean(Extra.EXTRA_IS_REPORT_SUCCESS, isReportSuccess);
                bundle.putInt(Extra.EXTRA_REPORT_TYPE, reportType);
                bundle.putBundle(Extra.EXTRA_REPORT_EXTRA, reportExtra);
                bundle.putInt(BundleKeys.KEY_RECEIVE_TYPE, ReceiveType.ReceiveType_PluginRsp.ordinal());
                (new EventThread(context, bundle)).start();
            }
        } catch (Exception e) {
            Log.e(TAG, (new StringBuilder("call onReceive(intent:")).append(intent).append(") cause:").append(e.toString()).toString(), e);
        }

    }

    /**
     * Builds a one-element JSON array describing activation and hands its text to
     * PlusReportHelper; the result comes back later as an ACTION_PLUGIN_RESPONSE broadcast only if
     * that helper sends one.
     */
    private static void reportActiveState(Context context) {
        JSONArray jarray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("tagKey", "\u5e94\u7528\u6fc0\u6d3b\u72b6\u6001");
            json.put("tagValue", "\u5df2\u6fc0\u6d3b");
            json.put("opType", 1);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }

        jarray.put(json);
        Log.d(TAG, "sendActiveStateToSrv, jarray:" + jarray);
        PlusReportHelper.openPlusTask(context, jarray.toString(), 0L, 2);
    }
}
