/*
 * When the progress dialog is cancelled, dismisses the activity's progressDialog and resets its
 * progress to 0, so a later showing starts from empty.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final LowVersionInfoActivity activity;

    ProgressCancelListener(LowVersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.progressDialog.dismiss();
        activity.progressDialog.setProgress(0);
    }
}
