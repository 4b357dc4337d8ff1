/*
 * Asks the user service for an auth token on behalf of the web page. The reply comes back through
 * TokenCallbackStub, which hands it to TokenSuccessRunnable or TokenFailedRunnable on the UI
 * thread.
 */
package sg.bigo.talriria.iheima.settings;

import sg.bigo.talriria.iheima.settings.BaseWebPageActivity.OpenApp;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.sdk.util.Logger;

class RequestTokenRunnable implements Runnable {
    final OpenApp app;
    RequestTokenRunnable(OpenApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        Logger.debug("lorlator-app", "requestToken");
        UserServiceOutlets.getAuthToken(new TokenCallbackStub(this));
    }
}
