/*
 * Passes a fetched auth token to the web page by calling getTokenCallBack(0, serviceId, token)
 * through a javascript: URL, with the token in single quotes.
 */
package sg.bigo.talriria.iheima.settings;

import sg.bigo.xhalolib.sdk.util.Logger;

class TokenSuccessRunnable implements Runnable {
    final TokenCallbackStub parent;
    final int serviceId;
    final String token;
    TokenSuccessRunnable(TokenCallbackStub parent, int serviceId, String token) {
        this.parent = parent;
        this.serviceId = serviceId;
        this.token = token;
    }

    @Override
    public void run() {
        // E.g. serviceId 12 and token "abc" give javascript:getTokenCallBack(0,12,'abc').
        String url = "javascript:getTokenCallBack(0," + this.serviceId + ",'" + this.token + "')";
        // the token itself is kept out of the log
        Logger.debug("lorlator-app", "requestTokenjavascript:getTokenCallBack(0," + this.serviceId + ",'***')");
        // The URL is built and logged even when the web view is gone; only the load is skipped.
        if (this.parent.parent.app.activity.webView != null) {
            this.parent.parent.app.activity.webView.loadUrl(url);
        }
    }

}
