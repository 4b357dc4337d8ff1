/*
 * Handles the photo-source dialog. Taking a photo starts the camera. Choosing the album fills the
 * activity's registerInfo from the stored phone, images and flags, then requests a pin code. The
 * dialog is dismissed after every click, including when the camera call throws.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

class PhotoSourceClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final String phone;
    final byte[] image;
    final byte[] thumbnail;
    final Dialog dialog;

    /**
     * The third argument is the thumbnail and the fourth the full image, the reverse of the field
     * declaration order.
     */
    PhotoSourceClickListener(SignupSmsVerifyUserInfoActivity a, String p, byte[] t, byte[] i,
            Dialog d) {
        activity = a;
        phone = p;
        thumbnail = t;
        image = i;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_take_photo) {
            try {
                activity.takePhoto();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                activity.hideProgress();
            }
        } else if (v.getId() == R.id.tv_select_from_album) {
            activity.registerInfo.phone = PhoneNumUtil.g(phone);
            activity.registerInfo.countryCode = activity.countryCode;
            // A null array leaves whatever bytes registerInfo already holds.
            if (thumbnail != null)
                activity.registerInfo.thumbnailBytes = thumbnail;
            if (image != null)
                activity.registerInfo.imageBytes = image;
            activity.registerInfo.avatarMode = 1;
            activity.registerInfo.photoPath = activity.photoPath;
            // signupType is 2 when a uid must be saved and 1 otherwise. needSaveUid is cleared
            // just after, so a second album tap gives 1.
            if (activity.needSaveUid)
                activity.registerInfo.signupType = 2;
            else
                activity.registerInfo.signupType = 1;
            activity.needSaveUid = false;
            if (activity.isNewSignup) {
                activity.showProgress(R.string.talriria_signup_tips_new);
            }
            // The request runs only after registerInfo is filled, so it sees the new fields.
            SignupSmsVerifyUserInfoActivity.requestPinCode(activity, true);
        }
        dialog.dismiss();
    }
}
