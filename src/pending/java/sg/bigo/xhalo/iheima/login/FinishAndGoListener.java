/*
 * Click handler that sets the login state to false, false. It then opens the default main UI
 * unless the screen came from login and checkPermission(activity, 0) returns true. The activity
 * finishes in either case.
 */
package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ipcoutlets.AccountOutlets;
import sg.bigo.xhalo.permission.PermissionChecker;

class FinishAndGoListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoSecondActivity activity;
    final boolean fromLogin;

    FinishAndGoListener(SignupSmsVerifyUserInfoSecondActivity activity, boolean fromLogin) {
        this.activity = activity;
        this.fromLogin = fromLogin;
    }

    @Override
    public void onClick(View v) {
        // The login state is written before any navigation, so the main UI starts with it already
        // updated.
        AccountOutlets.setLoginState(this.activity.getApplicationContext(), false, false);
        if (!this.fromLogin || !PermissionChecker.checkPermission(this.activity, 0)) {
            FragmentTabs.startMainUiDefault(this.activity);
        }
        this.activity.finish();
    }
}
