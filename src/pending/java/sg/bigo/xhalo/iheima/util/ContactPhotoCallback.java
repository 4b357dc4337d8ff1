/*
 * Resolves the avatar for one call-log entry when its contact-info lookup returns, and makes
 * exactly one avatar request on the callback. The same entry, index and method values are handed
 * to whichever loader is chosen.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.talriria.iheima.util.CallbackUtils;

/**
 * Uses the avatar URL first. Otherwise it uses the fallback loader when the entry's contact id is
 * neither 0 nor -1, and the default avatar when it is.
 */
class ContactPhotoCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {

    final CallbackUtils owner;
    final CallbackUtils.AvatarCallback callback;
    final CallLogEntry entry;
    final Context context;
    final int index;

    ContactPhotoCallback(CallbackUtils owner, CallbackUtils.AvatarCallback callback,
            CallLogEntry entry, Context context, int index) {
        this.owner = owner;
        this.callback = callback;
        this.entry = entry;
        this.context = context;
        this.index = index;
    }

    @Override
    public void onResult(ContactInfoStruct results, String method) {
        // A null result and an empty avatarUrl lead to the same place: the decision based on the
        // entry's contact id.
        if (results != null && !TextUtils.isEmpty(results.avatarUrl)) {
            CallbackUtils.loadAvatarByUrl(results.avatarUrl, results.avatarType, callback, method);
        } else if (this.entry.contactId != 0L && this.entry.contactId != -1L) {
            owner.loadAvatarFallback(context, entry, index, callback, method);
        } else {
            owner.loadAvatarDefault(context, entry, index, callback, method);
        }
    };

}
