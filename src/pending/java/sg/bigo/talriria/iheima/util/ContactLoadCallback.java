/*
 * Continues loadAvatarByPhone after the contact item cache finishes loading. The loaded contact's
 * contactId, or 0 when nothing was found, goes to loadAvatarById together with the stored phone
 * number, kept in name, and the stored gender and callback.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Context;

import sg.bigo.xhalolib.iheima.contacts.ContactItem;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactItemCache;

class ContactLoadCallback implements ContactItemCache.ContactItemCallback<ContactItem> {
	final String name;
	final int gender;
	final CallbackUtils.AvatarCallback callback;
	final Context context;
	final CallbackUtils owner;
	ContactLoadCallback(CallbackUtils util, Context context, String name, int gender, CallbackUtils.AvatarCallback callback)
	{
		this.owner = util;
		this.context = context;
		this.name = name;
		this.gender = gender;
		this.callback = callback;
	}
    @Override
    public void onLoaded(ContactItem result, String orgKey) {
        if (result != null) {
           owner.loadAvatarById(context, result.contactId, name, gender, callback);
        } else {
            owner.loadAvatarById(context, 0, name, gender, callback);
        }
    }
}
