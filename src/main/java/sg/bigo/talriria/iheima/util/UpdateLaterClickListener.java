/*
 * Handles both buttons of the optional prompt that checkUpdate opens. The positive button starts
 * downloading the version or patch and shows a toast if the download started. The negative button
 * stores the current time as CLIENT_CHECK_MILLIS. Every click then dismisses the checker's shared
 * dialog.
 */
package sg.bigo.talriria.iheima.util;

import android.content.SharedPreferences;
import android.view.View;

import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;
import sg.bigo.xhalolib.sdk.config.AppVersion;

final class UpdateLaterClickListener implements View.OnClickListener {
    final UpdateChecker       checker;
    final UpdateManager       manager;
    final AppVersion          version;
    final AppVersion.PatchInfo    patch;
    /**
     * These are the preferences the checker already opened, so the timestamp lands beside the
     * stored version fields.
     */
    final SharedPreferences   preferences;

    UpdateLaterClickListener(UpdateChecker update_manager, UpdateManager updatemanager,
            AppVersion appversion, AppVersion.PatchInfo appversionPatch, SharedPreferences sharedpreferences) {
        checker = update_manager;
        manager = updatemanager;
        version = appversion;
        patch = appversionPatch;
        preferences = sharedpreferences;
    }

    @Override
    public void onClick(View view) {
        // If startDownload returns false, no toast appears and the dialog is still dismissed
        // below.
        if (view.getId() == R.id.btn_positive && manager.startDownload(version, patch)) {
            ToastUtil.show(R.string.talriria_download_on_back, android.widget.Toast.LENGTH_LONG);
        }

        // Any view other than the two buttons skips both branches and only dismisses.
        if (view.getId() == R.id.btn_negative) {
            long l = System.currentTimeMillis();
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("CLIENT_CHECK_MILLIS", l);
            editor.commit();
        }
        checker.dialog.dismiss();
    }
}
