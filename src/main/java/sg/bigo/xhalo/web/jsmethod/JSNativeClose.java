/*
 * A JS handler named "close" that asks the provider to close the host, then answers the page with
 * an empty object.
 */
package sg.bigo.xhalo.web.jsmethod;


import org.json.JSONObject;

import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.xhalo.web.base.WebComponentProvider;

/** The page's "close": closes the component's host. */
public class JSNativeClose implements JsHandler {
    final WebComponentProvider provider;

    public JSNativeClose(WebComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "close";
    }

    @Override
    public void handle(JSONObject params, JsCallback callback) {
        // close runs before the answer, so the page is resolved only after close has returned.
        provider.close();
        callback.resolve(new JSONObject());
    }
}
