/*
 * Turns the result of a contact-info lookup into exactly one avatar request on the supplied
 * callback, and passes the lookup's method string along unchanged on every branch. The constructor
 * captures everything the later branches need, because onResult runs only after the lookup
 * finishes.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.talriria.iheima.util.CallbackUtils;

/**
 * Picks an avatar source in order: the contact's avatar URL, then a phone lookup for the contact
 * id, then a name-based avatar.
 */
class ContactDisplayNameCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {

    final CallbackUtils owner;
    final CallbackUtils.AvatarCallback callback;
    final long contactId;
    final Context context;
    final String name;
    /**
     * arg1 and arg2 are used only by the name-based branch, where they are passed on each side of
     * name to loadAvatarByName.
     */
    final int arg1;
    final int arg2;

    ContactDisplayNameCallback(CallbackUtils owner, CallbackUtils.AvatarCallback callback,
            long contactId, Context context, String name, int arg1, int arg2) {
        this.owner = owner;
        this.callback = callback;
        this.contactId = contactId;
        this.context = context;
        this.name = name;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void onResult(ContactInfoStruct results, String method) {
        // An empty avatarUrl is handled like a null result, so both drop to the contact-id check.
        if (results != null && !TextUtils.isEmpty(results.avatarUrl)) {
            CallbackUtils.loadAvatarByUrl(results.avatarUrl, results.avatarType, callback, method);
        } else if (this.contactId != 0L && this.contactId != -1L) {
            CallbackUtils.onRespondByPhone(context, contactId, name, callback, method);
        } else {
            owner.loadAvatarByName(context, arg1, name, arg2, callback, method);
        }
    }

}
