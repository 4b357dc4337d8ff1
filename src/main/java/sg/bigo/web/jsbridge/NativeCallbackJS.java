/*
 * Builds a JSON-RPC 2.0 reply for a JavaScript callback and delivers it by loading a javascript:
 * URL through the WebViewProxy on the main thread. The reply is built on the calling thread and
 * only the script load is posted, so a JSON failure ends the call before anything is posted.
 */
package sg.bigo.web.jsbridge;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.MainThread;
import sg.bigo.web.bridge.WebViewProxy;
import sg.bigo.web.jsbridge.core.JsError;
import sg.bigo.web.utils.WebLog;

public final class NativeCallbackJS {
    /**
     * Shared empty object sent as result or error when the caller passes null, so the reply always
     * carries one of those keys.
     */
    private static final JSONObject NULL_JSON = new JSONObject();
    private Gson gson = new GsonBuilder().create();
    private WebViewProxy proxy;

    public NativeCallbackJS(WebViewProxy proxy) {
        this.proxy = proxy;
    }

    public final void sendResponse(final String callbackName, String callbackId, boolean isSuccess, JSONObject data, JsError error, boolean wrapAsJsonString) {
        if (TextUtils.isEmpty(callbackId)) {
            WebLog.logError("NativeCallbackJS", "can not send response to js for empty callback id");
            return;
        }
        String response;
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("jsonrpc", "2.0");
            responseJson.put("id", callbackId);
            if (isSuccess) {
                responseJson.put("result", data == null ? NULL_JSON : data);
            } else {
                responseJson.put("error", error != null ? error.toJson() : NULL_JSON);
            }
            // With wrapAsJsonString the serialized reply is run through Gson once more, giving a
            // quoted, escaped string literal; for example {"id":"7"} becomes "{\"id\":\"7\"}".
            if (wrapAsJsonString) {
                response = this.gson.toJson(responseJson.toString());
            } else {
                response = responseJson.toString();
            }
        } catch (JSONException e) {
            WebLog.logError("NativeCallbackJS", "create response failed, callbackId: " + callbackId + ",reason: " + e.getMessage());
            return;
        }
        final String finalResponse = response;
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                WebLog.logTrace("NativeCallbackJS", callbackName + " callback: " + finalResponse);
                // If the proxy is null the reply is dropped after the trace log. Otherwise the
                // script calls window.<callbackName> with the reply inside single quotes.
                if (proxy != null) {
                    proxy.loadUrl2("javascript:window." + callbackName + "('" + finalResponse + "')", null);
                }
            }
        });
    }
}
