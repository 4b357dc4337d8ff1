/*
 * Shows a loaded avatar bitmap in GroupQRCodeActivity's qrCodeView; the bitmap is passed on
 * without a null check.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.graphics.Bitmap;

import sg.bigo.talriria.iheima.image.avatar.AvatarLoader;

class GroupAvatarCallback implements AvatarLoader.LoadCallback {

    final GroupQRCodeActivity activity;

    GroupAvatarCallback(GroupQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarLoaded(Bitmap avatar) {
        activity.qrCodeView.setImageBitmap(avatar);
    }
}
