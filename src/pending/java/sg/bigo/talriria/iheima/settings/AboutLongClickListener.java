/*
 * Long-press handler on the about screen that opens the call test mode dialog only when debug is
 * enabled and the build is not a release build.
 */
package sg.bigo.talriria.iheima.settings;

import android.view.View;

import sg.bigo.xhalolib.sdk.util.DebugFlags;

class AboutLongClickListener implements View.OnLongClickListener {
    final AboutActivity aboutActivity;
    AboutLongClickListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }
    @Override
    public boolean onLongClick(View v) {
        if (DebugFlags.debugEnabled && !DebugFlags.releaseBuild) {
            aboutActivity.showCallTestModeDialog();
        }
        // In both branches the long press is reported as not consumed.
        return false;
    }

}
