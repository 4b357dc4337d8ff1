/*
 * Adapts the phonebook avatar loader's result to a CallbackUtils.AvatarCallback: a loaded drawable
 * is delivered as its bitmap with the stored extra, while a null result goes to onFallback with a
 * null URL and the stored name.
 */
package sg.bigo.talriria.iheima.util;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactAvatarLoader;

final class AvatarLoadCallback implements ContactAvatarLoader.AvatarCallback {
    final CallbackUtils.AvatarCallback callback;
    final Object extra;
    final String name;
    AvatarLoadCallback(CallbackUtils.AvatarCallback callback, Object extra, String name)
    {
        this.callback = callback;
        this.extra = extra;
        this.name = name;
    }
    @Override
    public void onAvatarLoaded(long contactId, BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable != null) {
            callback.onBitmap(bitmapDrawable.getBitmap(), extra);
        } else {
            callback.onFallback(null, name, extra);
        }
    }

}
