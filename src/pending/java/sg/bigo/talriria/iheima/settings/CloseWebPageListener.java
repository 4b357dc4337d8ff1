/*
 * Click listener that closes the web page by calling handleBack(false), the same call
 * ExitAppRunnable makes.
 */
package sg.bigo.talriria.iheima.settings;

import android.view.View;

class CloseWebPageListener implements View.OnClickListener {
    final BaseWebPageActivity activity;
    CloseWebPageListener(BaseWebPageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.handleBack(false);
    }

}
