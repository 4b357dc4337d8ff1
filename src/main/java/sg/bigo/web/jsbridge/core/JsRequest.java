/*
 * Parses the JSON string a page hands to native code into an immutable request with method name,
 * callback id, a params object and a type taken from boolean flags in params. parse never throws
 * and never returns null: bad or empty input yields empty strings and empty params, so callers
 * must check methodName and callbackId themselves.
 */
package sg.bigo.web.jsbridge.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.web.utils.WebLog;

/**
 * 定义从JavaScript端到Native端的调用请求
 * 如：{"id": "cb_1", "method": "open", "params": {"callback_type": "upload", "params_url": "abc"}}
 */
final class JsRequest {

    /**
     * Request types returned by getRequestType; general is the fallback when neither listener flag
     * is set.
     */
    static final int GENERNAL_REQUEST = 1;

    static final int ADD_EVENT_LISTENER_REQUEST = 2;

    static final int REMOVE_EVENT_LISTENER_REQUEST = 3;

    // 方法名
    final String methodName;
    // 回调ID
    final String callbackId;
    // 参数
    final JSONObject params;
    // 请求类型
    final int type;

    /**
     * 转换JSON字符串到一个`JSRequest`对象
     *
     * @param json 需要转换的JSON字符串
     * @return JSRequest对象
     */
    static JsRequest parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JsRequest("", "", new JSONObject());
        }

        String methodName = "";
        String callbackId = "";
        // Stays null unless params is a JSON object or a string holding one; an array, a number or
        // a missing key ends as an empty object below.
        JSONObject params = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            methodName = jsonObj.optString("method", "");
            callbackId = jsonObj.optString("id", "");
            Object obj = jsonObj.opt("params");
            if (obj instanceof JSONObject) {
                params = (JSONObject) obj;
            } else if (obj instanceof String) {
                // A bad params string throws here after method and id were read, so
                // {"method":"open","id":"cb_1","params":"x"} keeps open and cb_1 with empty
                // params.
                params = new JSONObject((String) obj);
            }
        } catch (JSONException e) {
            WebLog.logError("JSRequest", "parse request json failed: " + e.getMessage());
        }
        params = (params != null ? params : new JSONObject());
        // Missing fields are only logged; the request is still returned with empty strings.
        if (TextUtils.isEmpty(methodName) || TextUtils.isEmpty(callbackId)) {
            WebLog.logError("JSRequest", "methodName and callbackId can not be empty.");
        }
        return new JsRequest(methodName, callbackId, params);
    }

    /**
     * @param methodName 方法名Key
     * @param callbackId 回调ID
     * @param params     参数列表
     */
    private JsRequest(String methodName, String callbackId, JSONObject params) {
        this.type = getRequestType(params);
        this.methodName = methodName;
        this.callbackId = callbackId;
        this.params = params;
    }

    private static int getRequestType(JSONObject params) {
        try {
            // addEventListener is tested first, so params with both flags true count as an add
            // request; a missing flag counts as false.
            if (params.optBoolean("addEventListener", false)) {
                return ADD_EVENT_LISTENER_REQUEST;
            } else if (params.optBoolean("removeEventListener", false)) {
                return REMOVE_EVENT_LISTENER_REQUEST;
            }
        } catch (Exception e) {
            WebLog.logError("JSRequest", "getRequestType failed: " + e.getMessage());
        }
        return GENERNAL_REQUEST;
    }

    /**
     * 输出参数的JSON格式字符串
     *
     * @return 参数的JSON字符串，失败时为空串
     */
    String toJson() {
        try {
            return params.toString();
        } catch (Throwable t) {
        }
        return "";
    }

    @Override
    public String toString() {
        return "JSRequest{" +
                "methodName='" + methodName + '\'' +
                ", callbackId='" + callbackId + '\'' +
                ", params=" + params +
                ", type=" + type +
                '}';
    }
}
