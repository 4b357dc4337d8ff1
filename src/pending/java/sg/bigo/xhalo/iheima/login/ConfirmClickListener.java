/*
 * Handles the confirm alert. The positive button raises openingCamera and starts the camera,
 * writing into the activity's temp file. Any other button shows the phone confirmation again for
 * the stored number. Either way, the alert is hidden afterwards.
 */
package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CameraUtil;

class ConfirmClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final String phone;

    ConfirmClickListener(SignupSmsVerifyUserInfoActivity a, String p) {
        activity = a;
        phone = p;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            activity.openingCamera = true;
            CameraUtil.takePhoto(activity, activity.tempFile);
        } else {
            SignupSmsVerifyUserInfoActivity.showPhoneConfirm(activity, phone);
        }
        activity.hideCommonAlert();
    }
}
