/*
 * When the avatar dialog is dismissed, clears the shown image, the avatarSet flag and the local
 * path, so a later upload callback finds no avatar set and no path to blur.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.DialogInterface;

class HeadIconDismissListener implements DialogInterface.OnDismissListener {
    final SignupSmsVerifyUserInfoActivity activity;

    HeadIconDismissListener(SignupSmsVerifyUserInfoActivity a) {
        activity = a;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.avatarView.setImageBitmap(null);
        activity.avatarSet = false;
        activity.localAvatarPath = null;
    }
}
