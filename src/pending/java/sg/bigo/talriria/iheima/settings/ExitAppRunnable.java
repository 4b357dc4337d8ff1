/*
 * Exit task for the OpenApp bridge: it logs the request and calls handleBack(false) on its
 * activity, as CloseWebPageListener does.
 */
package sg.bigo.talriria.iheima.settings;

import sg.bigo.talriria.iheima.settings.BaseWebPageActivity.OpenApp;
import sg.bigo.xhalolib.sdk.util.Logger;

class ExitAppRunnable implements Runnable {
    final OpenApp app;

    ExitAppRunnable(OpenApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        Logger.info("lorlator-app", "OpenApp -> exit");
        app.activity.handleBack(false);
    }

}
