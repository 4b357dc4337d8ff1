/*
 * Click handler that dismisses its LoginDialog and then, if that dialog has a listener, reports
 * the login as cancelled through onCancel.
 */
package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LoginDialog dialog;

    DismissClickListener(LoginDialog loginDialog) {
        this.dialog = loginDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.dialog.listener != null) {
            this.dialog.listener.onCancel();
        }
    }
}
