/*
 * Dialog button handler that retries the PIN login. If the service is unbound it hides the
 * progress indicator, because no login was started. The dialog is dismissed after either outcome.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class RetryClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoSecondActivity activity;
    final Dialog dialog;

    RetryClickListener(SignupSmsVerifyUserInfoSecondActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.loginWithPin();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            activity.hideProgress();
        }
        dialog.dismiss();
    }
}
