/*
 * Handles clicks on the activity's common alert: only the positive button finishes the activity,
 * and every click then hides the alert.
 */
package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.R;

class FinishDialogClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;

    FinishDialogClickListener(SignupSmsVerifyUserInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            activity.finish();
        }
        activity.hideCommonAlert();
    }
}
