/*
 * Serves the page's Clipboard calls: the mode argument selects either writing textValue to the
 * system clipboard or reading its first item back. Results return through resolve or reject;
 * reject uses code -1 for an unknown mode and -2 for missing text or a missing clipboard service.
 */
package sg.bigo.web.jsbridge.system;

import android.content.ClipData;
import android.content.ClipboardManager;

import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsError;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.web.utils.JsonUtil;
import sg.bigo.web.utils.WebLog;

public final class ClipboardHandler implements JsHandler {
    @Override
    public final void handle(JSONObject args, JsCallback callback) {
        String mode = args.optString("mode");
        if (mode == null) {
            WebLog.logWarning("JSNativeClipboard", "mode is null");
            callback.reject(new JsError(-1, "invalid mode", null));
            return;
        }
        int modeIndex;
        // Maps mode to an index in two steps: writeText becomes 0, readText becomes 1, and
        // anything else becomes -1. Each hash case still checks equals, so a different string with
        // the same hash falls to -1 and reaches the default branch.
        switch (mode.hashCode()) {
            case -1406334548:
                if (mode.equals("writeText")) {
                    modeIndex = 0;
                    break;
                }
                modeIndex = -1;
                break;
            case -867543069:
                if (mode.equals("readText")) {
                    modeIndex = 1;
                    break;
                }
                modeIndex = -1;
                break;
            default:
                modeIndex = -1;
                break;
        }
        switch (modeIndex) {
            case 0:
                String text = args.optString("textValue");
                if (text == null) {
                    callback.reject(new JsError(-2, "no text", null));
                    WebLog.logWarning("JSNativeClipboard", "writeTextToClipboard return fot text null");
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) AppContext.getSystemService("clipboard");
                if (clipboardManager == null) {
                    callback.reject(new JsError(-2, "can not get ClipboardManager", null));
                    return;
                }
                // The clip is labelled "Copied Text" and replaces the current primary clip; on
                // success the page gets an empty object.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
                callback.resolve(new JSONObject());
                return;
            case 1:
                // Reading needs a callback to return the text; without one the call does nothing.
                if (callback != null) {
                    ClipboardManager readClipboardManager = (ClipboardManager) AppContext.getSystemService("clipboard");
                    if (readClipboardManager == null) {
                        callback.reject(new JsError(-2, "could not get CM", null));
                        return;
                    }
                    ClipData primaryClip = readClipboardManager.getPrimaryClip();
                    // Only the first clip item is read. A missing clip, an empty clip or an item
                    // without text all give null, which is then sent as an empty string.
                    String clipText = (primaryClip == null || primaryClip.getItemCount() <= 0) ? null : primaryClip.getItemAt(0).getText() != null ? primaryClip.getItemAt(0).getText().toString() : null;
                    if (clipText == null) {
                        clipText = "";
                    }
                    JSONObject result = new JSONObject();
                    JsonUtil.putValue(result, "textValue", clipText);
                    callback.resolve(result);
                    return;
                }
                return;
            default:
                // Unknown modes log the raw mode value and are rejected with the same error as a
                // missing mode.
                WebLog.logWarning("JSNativeClipboard", "nonsupport mode: ".concat(String.valueOf(mode)));
                callback.reject(new JsError(-1, "invalid mode", null));
                return;
        }
    }

    @Override
    public final String getName() {
        return "Clipboard";
    }
}
