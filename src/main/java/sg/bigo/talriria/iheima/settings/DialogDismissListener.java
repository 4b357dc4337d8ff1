/*
 * Click listener that only dismisses the CommonAlertDialog it was built with, leaving the
 * BaseWebPageActivity and its page as they are.
 */
package sg.bigo.talriria.iheima.settings;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class DialogDismissListener implements View.OnClickListener {
    final BaseWebPageActivity activity;
    final CommonAlertDialog dialog;

    DialogDismissListener(BaseWebPageActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
