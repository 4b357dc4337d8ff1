/*
 * Reports a name from an asynchronously loaded contact-info struct: displayName when non-empty,
 * otherwise name, which may itself be empty or null. An empty string is reported when no struct
 * came back.
 */
package sg.bigo.talriria.iheima.util;

import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class ContactStructNameCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {
    final CallbackUtils.NameCallback callback;
	final CallbackUtils owner;
	ContactStructNameCallback(CallbackUtils util, CallbackUtils.NameCallback callback) {
		this.owner = util;
		this.callback = callback;
	}
	@Override
	public void onResult(ContactInfoStruct result, String orgKey) {
		if (result != null) {
			if (!TextUtils.isEmpty(result.displayName))
			    callback.onName(result.displayName);
			else 
			    callback.onName(result.name);
		} else {
			callback.onName("");
		}
	}
}
