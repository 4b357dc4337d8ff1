/*
 * Opens the page's url either inside the component or, through a view intent, in whichever app
 * handles it, and then resolves with an empty object. An empty url rejects with code -1, and a
 * launch that throws rejects with code -2.
 */
package sg.bigo.xhalo.web.jsmethod;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.xhalo.web.base.WebComponentProvider;

/** The page's "openUrl": loads the URL it names in the component, or hands it to the app that opens it (external true). */
public class JSNativeOpenUrl implements JsHandler {
    final WebComponentProvider provider;

    public JSNativeOpenUrl(WebComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "openUrl";
    }

    @Override
    public void handle(JSONObject params, JsCallback callback) {
        String url = params.optString("url", "");
        if (url.length() == 0) {
            callback.reject(new sg.bigo.web.jsbridge.core.JsError(-1, "no url"));
            return;
        }
        // A component that is not alive also sends the url outside, so getWebComponent is reached
        // only while isWebComponentAlive is true.
        if (params.optBoolean("external", false) || !provider.isWebComponentAlive()) {
            try {
                // The application context is not an activity, so the intent needs
                // FLAG_ACTIVITY_NEW_TASK to start.
                sg.bigo.common.AppContext.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                callback.reject(new sg.bigo.web.jsbridge.core.JsError(-2, "no app opens it"));
                return;
            }
        } else {
            provider.getWebComponent().loadUrl(url);
        }
        callback.resolve(new JSONObject());
    }
}
