/*
 * Sends the app's version code and name to the web page by building a JSON object and calling the
 * page's getVersionCallBack function through a javascript: URL.
 */
package sg.bigo.talriria.iheima.settings;

import org.json.JSONObject;

import sg.bigo.talriria.iheima.settings.BaseWebPageActivity.OpenApp;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class RequestVersionRunnable implements Runnable {
    final OpenApp app;
    RequestVersionRunnable(OpenApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        Logger.debug("lorlator-app", "requestVersion");
        JSONObject jo = new JSONObject();
        // If a put fails, the error is printed and whatever was added so far is still sent, e.g.
        // {} if the first put fails.
        try {
            jo.put("version_code", NetworkUtil.getVersionCode(app.activity));
            jo.put("version_name", NetworkUtil.getVersionName(app.activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no web view, no callback is made and the request is dropped.
        if (app.activity.webView != null) {
            // The JSON text sits inside single quotes, so the page receives it as a string
            // argument.
            String url = "javascript:getVersionCallBack('" + jo.toString() + "')";
            Logger.debug("lorlator-app", "requestVersionjavascript:getVersionCallBack(" + jo.toString() + ")");
            app.activity.webView.loadUrl(url);
        }
    }

}
