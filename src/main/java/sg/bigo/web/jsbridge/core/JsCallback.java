/*
 * Reply channel a handler uses to answer one JS request, identified by its callback id.
 */
package sg.bigo.web.jsbridge.core;

import org.json.JSONObject;

import sg.bigo.web.bridge.WebViewProxy;

public interface JsCallback {

    String getCallbackId();

    void resolve(JSONObject data);

    void reject(JsError err);

    WebViewProxy getWebView();
}
