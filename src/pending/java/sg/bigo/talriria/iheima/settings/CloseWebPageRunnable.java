/*
 * Task for the OpenApp bridge that calls handleBack(true) on its activity when flag is true; when
 * flag is false it does nothing.
 */
package sg.bigo.talriria.iheima.settings;

import sg.bigo.talriria.iheima.settings.BaseWebPageActivity.OpenApp;

class CloseWebPageRunnable implements Runnable {
    final OpenApp app;
    final boolean flag;

    CloseWebPageRunnable(OpenApp app, boolean flag) {
        this.app = app;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (this.flag) {
            app.activity.handleBack(true);
        }
    }
}
