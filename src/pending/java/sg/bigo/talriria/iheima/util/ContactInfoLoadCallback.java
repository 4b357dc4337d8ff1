/*
 * Resumes loadAvatarById once contact info arrives. Whatever the query returns, it calls
 * loadAvatarFor with the same argument layout as the cached path, taking avatarUrl and avatarKey
 * from the result or nulls when there is none, and the stored name as extra. Fields arrive in
 * loadAvatarById's argument order, so field gender holds the id from getContactIdByName and field
 * type the caller's gender.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Context;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class ContactInfoLoadCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {

	final Context context;
	final long contactId;
	final int gender;
	final String name;
	final int type; 
	final CallbackUtils owner;
	final CallbackUtils.AvatarCallback callback; 
	
	ContactInfoLoadCallback(CallbackUtils util, Context context, long id, int gender, String name, int type, CallbackUtils.AvatarCallback callback) {
		this.owner = util;
		this.context = context;
		this.contactId = id;
		this.gender= gender;
		this.name = name;
		this.type = type;
		this.callback = callback;
	}
	@Override
	public void onResult(ContactInfoStruct result, String orgKey) {
		if (result != null) {
			owner.loadAvatarFor(context, contactId, gender, name, result.avatarUrl, result.avatarKey, type, callback, name);
        }else {
			owner.loadAvatarFor(context, contactId, gender, name, null, null, type, callback, name);
		}
	}

}
