/*
 * Puts the avatar bitmap loaded for a group into the qrCodeView of the GroupQRCodeActivity, which
 * it reaches through the GroupInfoLoadCallback that created it.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.graphics.Bitmap;

import sg.bigo.talriria.iheima.image.avatar.AvatarLoader;

class AvatarLoadCallback implements AvatarLoader.LoadCallback {

    final GroupInfoLoadCallback outer;

    AvatarLoadCallback(GroupInfoLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onAvatarLoaded(Bitmap avatar) {
        outer.activity.qrCodeView.setImageBitmap(avatar);
    }
}
