/*
 * Chooses how to show one call-log entry once its contact info arrives, trying each option in a
 * fixed order and stopping at the first that applies.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.talriria.iheima.util.CallbackUtils;

class ContactFullLookupCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {

    final CallbackUtils owner;
    final CallbackUtils.AvatarCallback callback;
    final String name;
    final CallLogEntry entry;
    final Context context;
    final int index;

    ContactFullLookupCallback(CallbackUtils owner, CallbackUtils.AvatarCallback callback,
            String name, CallLogEntry entry, Context context, int index) {
        this.owner = owner;
        this.callback = callback;
        this.name = name;
        this.entry = entry;
        this.context = context;
        this.index = index;
    }

    @Override
    public void onResult(ContactInfoStruct results, String method) {
        // A non-empty alias goes to onFallback with the stored name. Otherwise a non-empty avatar
        // URL is loaded with its type, an entry with a real contact id gets the owner's fallback
        // load, and anything else gets the default avatar. Contact ids 0 and -1 both count as no
        // contact.
        if (results != null && !TextUtils.isEmpty(results.alias)) {
            callback.onFallback(results.alias, name, method);
        } else if (results != null && !TextUtils.isEmpty(results.avatarUrl)) {
            CallbackUtils.loadAvatarByUrl(results.avatarUrl, results.avatarType, callback, method);
        } else if (this.entry.contactId != 0L && this.entry.contactId != -1L) {
            owner.loadAvatarFallback(context, entry, index, callback, method);
        } else {
            owner.loadAvatarDefault(context, entry, index, callback, method);
        }
    }

}
