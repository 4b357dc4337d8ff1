/*
 * Positive-button listener for the forced dialog that checkUpdate opens. If UpdateManager reports
 * that the download started, it opens UpdateProgressActivity from the checker's context. Every
 * click then dismisses the shared dialog.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Intent;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;
import sg.bigo.talriria.iheima.settings.update.UpdateProgressActivity;
import sg.bigo.xhalolib.sdk.config.AppVersion;

final class UpdateNowDialogListener implements View.OnClickListener {
    final UpdateChecker     checker;
    final UpdateManager     manager;
    final AppVersion        version;
    final AppVersion.PatchInfo  patch;

    UpdateNowDialogListener(UpdateChecker update_manager, UpdateManager updatemanager,
            AppVersion appversion, AppVersion.PatchInfo appversionPatch) {
        checker = update_manager;
        manager = updatemanager;
        version = appversion;
        patch = appversionPatch;
    }

    @Override
    public void onClick(View view) {
        // The patch may be null. It is passed to startDownload as received, and that call's result
        // decides whether the progress screen opens.
        if (view.getId() == R.id.btn_positive && manager.startDownload(version, patch)) {
            android.content.Intent intent = new Intent(checker.context, UpdateProgressActivity.class);
            checker.context.startActivity(intent);
        }
        // This runs even when startDownload returns false, so the dialog closes without showing
        // progress.
        checker.dialog.dismiss();
    }
}
