/*
 * Posted task that shows and then at once dismisses a dialog owned by a login activity, doing
 * nothing once that activity is finished or finishing.
 */
package sg.bigo.talriria.iheima.login;

import android.app.Dialog;
import sg.bigo.xhalo.iheima.login.LoginActivity;

public class DialogShowRunnable implements Runnable {

    final LoginActivity activity;
    final Dialog dialog;


    public DialogShowRunnable(LoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!activity.isFinished() && !activity.isFinishing()) {
            dialog.show();
            dialog.dismiss();
        }
    }
}
