/*
 * Handles a contact item load started by getDisplayNameByKey. A contact with a non-empty name is
 * reported directly; a missing contact or an empty name retries through loadNameByKey with the
 * stored key, which consults contact info instead.
 */
package sg.bigo.talriria.iheima.util;

import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.contacts.ContactItem;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactItemCache;

class DisplayNameCallback implements ContactItemCache.ContactItemCallback<ContactItem> {
	final String key;
	final CallbackUtils.NameCallback callback;
	final CallbackUtils owner;
	DisplayNameCallback(CallbackUtils utils, CallbackUtils.NameCallback callback, String key) {
		this.owner = utils;
		this.callback = callback;
		this.key = key;
	}
	@Override
	public void onLoaded(ContactItem result, String orgKey) {
		if ((result == null) || TextUtils.isEmpty(result.name)) {
			owner.loadNameByKey(key, callback);
		} else {
			callback.onName(result.name);
		}
	}
}
