/*
 * Starts an activity for the given intent action on behalf of the OpenApp bridge, adding the uri
 * as data when one is given. If starting fails, it logs the error instead of throwing.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.settings.BaseWebPageActivity.OpenApp;
import sg.bigo.xhalolib.sdk.util.Logger;

class OpenAppRunnable implements Runnable {
    final OpenApp app;
    final String action;
    final String uri;
    OpenAppRunnable(OpenApp app, String action, String uri) {
        this.app = app;
        this.action = action;
        this.uri = uri;
    }
    @Override
    public void run() {
        Logger.warn("mark", "OpenApp -> " + action + ", uri:" + uri);
        try {
            Intent intent = new Intent(action);
            // A null or empty uri leaves the intent without data, so the action alone picks the
            // target.
            if (!TextUtils.isEmpty(uri))
                intent.setData(Uri.parse(uri));
            app.activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error("lorlator-app", "open " + action + " / " + uri + " error", e);
        }

    }
}
