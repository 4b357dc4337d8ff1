/*
 * Handles a common alert. On the positive button, it dismisses the given dialog without a dismiss
 * listener, then calls onDialogConfirmed. Any click hides the activity's alert.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.DialogInterface;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class PositiveDialogClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final CommonAlertDialog dialog;

    PositiveDialogClickListener(SignupSmsVerifyUserInfoActivity a, CommonAlertDialog cad) {
        activity = a;
        dialog = cad;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            dialog.dismiss((DialogInterface.OnDismissListener) null);
            activity.onDialogConfirmed();
        }
        activity.hideCommonAlert();
    }
}
