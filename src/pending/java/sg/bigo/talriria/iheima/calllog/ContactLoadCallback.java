/*
 * Contact-lookup callback: when a contact is found, its name is copied into the activity's
 * contact, then access$2900 is called on the activity with two true flags.
 */
package sg.bigo.talriria.iheima.calllog;

import sg.bigo.xhalolib.iheima.contacts.ContactItem;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactLoader;

class ContactLoadCallback implements ContactLoader.Callback<ContactItem> {
	final CallLogActivity activity;
	ContactLoadCallback(CallLogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLoaded(ContactItem result, String phone) {
		// On a null result, return without touching the activity.
		if(result == null) {
			return;
		}
		this.activity.contact.contactName = result.name;
		CallLogActivity.access$2900(this.activity, true, true);
	}
}
