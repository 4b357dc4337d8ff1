package sg.bigo.web.jsbridge.core;

import org.json.JSONObject;

/**
 * A native method JS can call through the bridge, registered under getName().
 */
public interface JsHandler {
    String getName();

    void handle(JSONObject params, JsCallback callback);
}
