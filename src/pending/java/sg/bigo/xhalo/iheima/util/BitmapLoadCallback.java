/*
 * Receives the result of a contact photo load for one call-log row and passes it on. A loaded
 * drawable's bitmap goes to the avatar callback together with the caller's token. A null result
 * makes the owner load the default avatar for the same entry, index, callback and token. The class
 * holds only the values needed for that fallback and keeps no other state.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.talriria.iheima.util.CallbackUtils;

class BitmapLoadCallback implements ContactPhotoLoader.OnPhotoLoadedListener {

    final CallbackUtils owner;
    final CallbackUtils.AvatarCallback callback;
    final Object token;
    final Context context;
    final CallLogEntry request;
    final int index;

    BitmapLoadCallback(CallbackUtils owner, CallbackUtils.AvatarCallback callback,
            Object token, Context context, CallLogEntry request, int index) {
        this.owner = owner;
        this.callback = callback;
        this.token = token;
        this.context = context;
        this.request = request;
        this.index = index;
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable results) {
        if (results != null) {
            callback.onBitmap(results.getBitmap(), token);
        } else {
            owner.loadAvatarDefault(context, request, index, callback, token);
        }
    };

}
