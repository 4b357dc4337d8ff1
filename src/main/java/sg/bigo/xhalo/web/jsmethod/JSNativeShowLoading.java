/*
 * Shows or hides the component's progress as the page asks, and resolves with an empty object
 * whether or not the component is alive.
 */
package sg.bigo.xhalo.web.jsmethod;


import org.json.JSONObject;

import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.xhalo.web.base.WebComponentProvider;

/** The page's "showLoading": shows (show true) or hides the component's progress with the page's message. */
public class JSNativeShowLoading implements JsHandler {
    final WebComponentProvider provider;

    public JSNativeShowLoading(WebComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "showLoading";
    }

    @Override
    public void handle(JSONObject params, JsCallback callback) {
        // When the component is not alive, neither action runs, but the call is still resolved, so
        // the page is not left waiting.
        if (provider.isWebComponentAlive()) {
            // show defaults to true, so a call with no parameters shows the progress with an empty
            // message.
            if (params.optBoolean("show", true)) {
                provider.getWebComponent().setMessageAndShowProgress(params.optString("message", ""));
            } else {
                provider.getWebComponent().dismissProcessProgress();
            }
        }
        callback.resolve(new JSONObject());
    }
}
