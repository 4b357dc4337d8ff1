/*
 * Receives the result of an UpdateChecker query for LowVersionInfoActivity. Each branch dismisses
 * the progress dialog first and then may show a long toast.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.UpdateChecker;
import sg.bigo.xhalolib.sdk.config.AppConfig;

class VersionCheckCallback implements UpdateChecker.UpdateCallback {

    final LowVersionInfoActivity activity;

    VersionCheckCallback(LowVersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateFound(int latestVerCode) {
        activity.dismissProgressDialog();
        int curVerCode = AppConfig.getVersionCode(activity.getApplicationContext());
        // A latest code of -1, or a current code at or above the latest, means there is no newer
        // build. For example, current 120 with latest 120 shows the up-to-date toast, while latest
        // 125 shows nothing here.
        if (latestVerCode == -1 || curVerCode >= latestVerCode) {
            // at the latest version
            Toast.makeText(activity, R.string.talriria_setting_about_update_toast_latest, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNoUpdate() {
        activity.dismissProgressDialog();
        // This branch shows the load-failure message, not the up-to-date one.
        Toast.makeText(activity, R.string.talriria_load_version_fail, Toast.LENGTH_LONG).show();
    }
}
