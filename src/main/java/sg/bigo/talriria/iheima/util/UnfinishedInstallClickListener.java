/*
 * Button listener for the install prompt that checkForUpdate opens. The positive button installs
 * the package UpdateManager reports through the checker's context.
 */
package sg.bigo.talriria.iheima.util;

import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;

final class UnfinishedInstallClickListener implements View.OnClickListener {
    final UpdateChecker checker;
    final UpdateManager manager;

    UnfinishedInstallClickListener(UpdateChecker update_manager, UpdateManager updatemanager) {
        checker = update_manager;
        manager = updatemanager;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_positive)
            ClipboardUtil.installApk(checker.context, manager.getApkPath());
        // The negative button reaches only this line, which dismisses the shared dialog.
        checker.dialog.dismiss();
    }
}
