/*
 * Shows the loaded avatar on the big-avatar screen, ignoring null drawables.
 */
package sg.bigo.talriria.iheima.contact;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;

class AvatarDrawableCallback implements ContactPhotoLoader.AvatarCallback {
    final ShowBigAvatarActivity activity;

    AvatarDrawableCallback(ShowBigAvatarActivity showBigAvatarActivity) {
        this.activity = showBigAvatarActivity;
    }

    @Override
    public void onAvatarLoaded(long uid, BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable != null) {
            this.activity.showBitmap(bitmapDrawable.getBitmap());
        }
    }
}
