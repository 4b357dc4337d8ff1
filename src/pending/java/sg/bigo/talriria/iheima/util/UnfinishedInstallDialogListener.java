/*
 * Handles both buttons of the unfinished-install prompt. The positive one installs the already
 * downloaded APK, and any click then dismisses the owner's shared dialog.
 */
package sg.bigo.talriria.iheima.util;

import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;

class UnfinishedInstallDialogListener implements View.OnClickListener {

    final AppVersionChecker owner;
    final UpdateManager manager;

    UnfinishedInstallDialogListener(AppVersionChecker owner, UpdateManager manager) {
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            DensityUtil.installApk(owner.context, manager.getDownloadedApk());
        }
        owner.dialog.dismiss();
    }
}
