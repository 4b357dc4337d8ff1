/*
 * Opens ShareToGainChargeActivity from the OpenApp bridge's activity and, when finishAfter is
 * true, finishes that activity right after the launch.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Intent;

import sg.bigo.talriria.iheima.settings.BaseWebPageActivity.OpenApp;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalolib.sdk.util.Logger;

class OpenShareToGainRunnable implements Runnable {
    final OpenApp app;
    final boolean finishAfter;
    OpenShareToGainRunnable(OpenApp app, boolean finishAfter) {
        this.app = app;
        this.finishAfter = finishAfter;
    }

    @Override
    public void run() {
        Logger.info("lorlator-app", "openShareToGainActivity ");
        Intent intent = new Intent(app.activity, ShareToGainChargeActivity.class);
        app.activity.startActivity(intent);
        // Finishing after startActivity lets the new screen replace the web page, so back does not
        // return to it.
        if (finishAfter)
            app.activity.finish();

    }

}
