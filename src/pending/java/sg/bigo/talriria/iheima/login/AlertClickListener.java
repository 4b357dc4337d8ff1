/*
 * Click handler for a common alert dialog's buttons: only the positive button, matched by view id,
 * calls the activity's proceedAfterConfirm, and every click then hides the alert.
 */
package sg.bigo.talriria.iheima.login;

import android.content.DialogInterface;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

class AlertClickListener implements View.OnClickListener {

    final CommonAlertDialog dialog;
    final LoginBaseActivity activity;

    AlertClickListener(LoginBaseActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        int which = v.getId();
        if (which == R.id.btn_positive) {
            // The dismiss listener is cleared first, so hiding the alert after a confirm does not
            // also run whatever that listener was set to do.
            dialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            activity.proceedAfterConfirm();
        }
        activity.hideCommonAlert();
    }
}
