/*
 * Copies the page's text parameter to the system clipboard, reached through the application
 * context. It answers with an empty object, or rejects with code -1 when no clipboard service is
 * returned.
 */
package sg.bigo.xhalo.web.jsmethod;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.json.JSONObject;

import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.xhalo.web.base.WebComponentProvider;

/** The page's "copyText": puts its text on the clipboard. */
public class JSNativeCopyText implements JsHandler {
    final WebComponentProvider provider;

    public JSNativeCopyText(WebComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "copyText";
    }

    @Override
    public void handle(JSONObject params, JsCallback callback) {
        // A missing text parameter becomes the empty string, so the clipboard then receives an
        // empty clip rather than the call failing.
        String text = params.optString("text", "");
        ClipboardManager clipboard = (ClipboardManager) sg.bigo.common.AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            callback.reject(new sg.bigo.web.jsbridge.core.JsError(-1, "no clipboard"));
            return;
        }
        // The clip's label is fixed; only its text comes from the page.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        callback.resolve(new JSONObject());
    }
}
