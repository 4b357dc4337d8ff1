/*
 * Applies a loaded avatar bitmap to the floating window's avatar view, but only when the service
 * has no avatar URL set, so a URL-based avatar is not replaced. A null drawable, or a drawable
 * without a bitmap, is ignored.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.contacts.phonebook.AvatarLoader;
import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;

class AvatarLoadCallback implements AvatarLoader.AvatarCallback {

    final FloatingWindowService floatService;
    final YYAvatar avatarView;

    AvatarLoadCallback(FloatingWindowService service, YYAvatar view) {
        floatService = service;
        avatarView = view;
    }

    @Override
    public void onAvatarLoaded(long uid, BitmapDrawable bm) {

        if (bm != null && TextUtils.isEmpty(floatService.avatarUrl)) {
            Bitmap bitmap = bm.getBitmap();
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            }
        }
    }

}
