/*
 * Click handler that closes the given alert dialog and then finishes the owning
 * DialbackChargeInfoActivity.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class DialogDismissFinishListener implements View.OnClickListener {
    final DialbackChargeInfoActivity activity;
    final CommonAlertDialog dialog;

    DialogDismissFinishListener(DialbackChargeInfoActivity dialbackChargeInfoActivity, CommonAlertDialog commonAlertDialog) {
        this.activity = dialbackChargeInfoActivity;
        this.dialog = commonAlertDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is closed before its host activity is torn down.
        this.dialog.dismiss();
        this.activity.finish();
    }
}
