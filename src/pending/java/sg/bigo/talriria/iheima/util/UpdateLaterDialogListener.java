/*
 * Handles both buttons of the optional update prompt. Update starts the download of the full
 * version or patch. Later records when the user deferred. Either click then dismisses the owner's
 * shared dialog.
 */
package sg.bigo.talriria.iheima.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;
import sg.bigo.xhalolib.sdk.config.AppVersion;

class UpdateLaterDialogListener implements View.OnClickListener {

    final AppVersionChecker owner;
    final UpdateManager manager;
    final AppVersion version;
    final AppVersion.PatchInfo patchInfo;
    final SharedPreferences preferences;

    UpdateLaterDialogListener(AppVersionChecker owner, UpdateManager manager, AppVersion version,
            AppVersion.PatchInfo patchInfo, SharedPreferences preferences) {
        this.owner = owner;
        this.manager = manager;
        this.version = version;
        this.patchInfo = patchInfo;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // The toast appears only when startDownload returns true.
            if (manager.startDownload(version, patchInfo)) {
                Toast.makeText(owner.context, R.string.talriria_download_on_back, Toast.LENGTH_LONG)
                        .show();
            }
        }
        if (v.getId() == R.id.btn_negative) {
            long curTime = System.currentTimeMillis();

            SharedPreferences.Editor editor = preferences.edit();
            // Stored in the checker's preferences file handed in by the constructor.
            editor.putLong(AppVersionChecker.KEY_CHECK_MILLIS, curTime);
            editor.commit();
        }
        // Runs for any view id, so every click closes the prompt.
        owner.dialog.dismiss();
    }
}
