/*
 * Returns a string from the web page to the caller. It puts the string in the "page_back" extra of
 * a RESULT_OK intent and then closes the page with handleBack(true).
 */
package sg.bigo.talriria.iheima.settings;

import android.app.Activity;
import android.content.Intent;

import sg.bigo.talriria.iheima.settings.BaseWebPageActivity.OpenApp;
import sg.bigo.xhalolib.sdk.util.Logger;

class PageBackResultRunnable implements Runnable {
    final OpenApp app;
    final String pageBackResult;
    PageBackResultRunnable(OpenApp app, String pageBackResult) {
        this.app = app;
        this.pageBackResult = pageBackResult;
    }

    @Override
    public void run() {
        Logger.warn("lorlator-app", "onPageBackResult");
        Intent intent = new Intent();
        intent.putExtra("page_back", this.pageBackResult);
        // The result is set before handleBack(true) so it is already in place when the page
        // closes.
        app.activity.setResult(Activity.RESULT_OK, intent);
        app.activity.handleBack(true);
    }

}
