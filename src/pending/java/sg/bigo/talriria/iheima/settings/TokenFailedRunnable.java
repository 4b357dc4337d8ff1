/*
 * Tells the web page that the token request failed by calling getTokenCallBack(1,0,'') through a
 * javascript: URL, provided the web view still exists.
 */
package sg.bigo.talriria.iheima.settings;

import sg.bigo.xhalolib.sdk.util.Logger;

class TokenFailedRunnable implements Runnable {
    final TokenCallbackStub parent;
    TokenFailedRunnable(TokenCallbackStub parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.parent.app.activity.webView != null) {
            // A first argument of 1 marks failure, against 0 for success in TokenSuccessRunnable;
            // serviceId 0 and an empty token fill the other slots.
            String url = "javascript:getTokenCallBack(1,0,'')";
            Logger.debug("lorlator-app", "requestTokenjavascript:getTokenCallBack(1,0,')");
            this.parent.parent.app.activity.webView.loadUrl(url);
        }
    }

}
