package sg.bigo.xhalo.web.jsmethod;


import org.json.JSONObject;

import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.xhalo.web.base.WebComponentProvider;

/** The page's "goBack": the previous page, or closes the host on the first one. */
public class JSNativeGoBack implements JsHandler {
    final WebComponentProvider provider;

    public JSNativeGoBack(WebComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "goBack";
    }

    @Override
    public void handle(JSONObject params, JsCallback callback) {
        provider.goBackOrClose();
        callback.resolve(new JSONObject());
    }
}
