/*
 * Builds one JSON object from Build, the default locale, the app's version name and the account
 * status, then resolves the call with it. A JSONException from put rejects the call with code -1
 * and the exception's message instead.
 */
package sg.bigo.xhalo.web.jsmethod;

import android.os.Build;
import java.util.Locale;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

import org.json.JSONObject;

import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.xhalo.web.base.WebComponentProvider;

/** The page's "getDeviceInfo": the device's model, system version, app version, language and uid. */
public class JSNativeGetDeviceInfo implements JsHandler {
    final WebComponentProvider provider;

    public JSNativeGetDeviceInfo(WebComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "getDeviceInfo";
    }

    @Override
    public void handle(JSONObject params, JsCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("appVersion", NetworkUtil.getVersionName(sg.bigo.common.AppContext.getContext()));
            // getLanguage gives the language code alone, without the country.
            info.put("language", Locale.getDefault().getLanguage());
            // The mask keeps the low 32 bits as a non-negative long, so a status of -1 is sent as
            // 4294967295.
            info.put("uid", ConfigServiceWrapper.getStatus() & 0xFFFFFFFFL);
        } catch (org.json.JSONException e) {
            callback.reject(new sg.bigo.web.jsbridge.core.JsError(-1, e.getMessage()));
            return;
        }
        callback.resolve(info);
    }
}
