/*
 * Click handler for the shared alert: the positive button finishes the activity, and every click,
 * positive or not, then hides the common alert.
 */
package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.R;

class AlertCloseListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoSecondActivity activity;

    AlertCloseListener(SignupSmsVerifyUserInfoSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            activity.finish();
        }
        activity.hideCommonAlert();
    }
}
