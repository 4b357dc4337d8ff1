package sg.bigo.xhalo.web.jsmethod;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.xhalo.web.base.WebComponentProvider;

/** The page's "setBackHandlerForUrl": while it is registered for its page, the back key is the page's (its callback hears each press) instead of closing. A registration with enable false ends it. */
public class JSNativeSetBackHandlerForUrl implements JsHandler {
    final WebComponentProvider provider;
    final Map<String, JsCallback> registered = new HashMap<String, JsCallback>();

    public JSNativeSetBackHandlerForUrl(WebComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "setBackHandlerForUrl";
    }

    @Override
    public void handle(JSONObject params, JsCallback callback) {
        String url = params.optString("url", "");
        if (url.length() == 0 && callback.getWebView() != null) {
            url = callback.getWebView().getUrl();
        }
        if (url == null) {
            return;
        }
        if (params.optBoolean("enable", true)) {
            registered.put(url, callback);
        } else {
            registered.remove(url);
        }
    }

    public boolean isNeedNotify(String url) {
        return url != null && registered.containsKey(url);
    }

    /** Tells the page registered for url (nothing when none is). */
    public void sendEvent(JSONObject data, String url) {
        JsCallback callback = url == null ? null : registered.get(url);
        if (callback != null) {
            callback.resolve(data != null ? data : new JSONObject());
        }
    }
}
