/*
 * Runs on the UI thread after a failed bind: it stops the progress display, logs the error code,
 * and marks the ID field for one specific code only.
 */
package sg.bigo.xhalo.iheima.settings;

import sg.bigo.talriria.iheima.settings.IDSettingActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class BindIdFailedRunnable implements Runnable {
    final int error;
    final BindIdCallback owner;

    BindIdFailedRunnable(BindIdCallback owner, int i) {
        this.owner = owner;
        this.error = i;
    }

    @Override
    public void run() {
        this.owner.activity.hideProgress();
        LogUtil.debug(IDSettingActivity.TAG, "Bind NiceMeet ID failed: " + this.error);
        // Only code 409 puts the already-registered message on the ID field; every other code is
        // just logged, with no message shown.
        if (this.error == 409) {
            this.owner.activity.idEditText.setError(this.owner.activity.getString(R.string.talriria_id_has_been_registered));
        }
    }
}
