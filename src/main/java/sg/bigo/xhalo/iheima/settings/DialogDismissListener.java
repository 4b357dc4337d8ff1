/*
 * Click handler that only dismisses the given alert dialog and leaves DialbackChargeInfoActivity
 * open, matching DialogDismissFinishListener without the finish call.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class DialogDismissListener implements View.OnClickListener {
    final DialbackChargeInfoActivity activity;
    final CommonAlertDialog dialog;

    DialogDismissListener(DialbackChargeInfoActivity dialbackChargeInfoActivity, CommonAlertDialog commonAlertDialog) {
        this.activity = dialbackChargeInfoActivity;
        this.dialog = commonAlertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
