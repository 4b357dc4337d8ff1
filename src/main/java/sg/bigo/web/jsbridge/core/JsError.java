/*
 * Error code, message and optional string map that a failed bridge call sends back as the error
 * member of its reply.
 */
package sg.bigo.web.jsbridge.core;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsError {
    final int code;
    private final String message;
    private final Map<String, String> data;

    public JsError(int code) {
        this(code, null);
    }

    public JsError(int code, String message) {
        this(code, message, null);
    }

    public JsError(int code, String message, Map<String, String> data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * A null message leaves the key out; data is added as a JSON string rather than a nested
     * object, e.g. {"k":"v"} becomes "{\"k\":\"v\"}".
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("message", message);
            if (data != null && data.size() > 0) {
                result.put("data", new JSONObject(data).toString());
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return result;
    }
}
