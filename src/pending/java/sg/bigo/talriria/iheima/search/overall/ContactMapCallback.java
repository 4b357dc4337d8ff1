/*
 * Rebinds a search row's call data when a user info result arrives whose map has the stored
 * position among its Integer keys. It uses the row's current item rather than one captured at
 * creation. Failures are ignored.
 */
package sg.bigo.talriria.iheima.search.overall;

import java.util.HashMap;
import java.util.Set;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;

class ContactMapCallback implements UserInfoPuller.UserInfoListener {

	private int position;
	private SearchItemDataView view;

	ContactMapCallback(SearchItemDataView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void onUserInfo(HashMap<Integer, ContactInfoStruct> map) {
		Set<Integer> keys = map.keySet();
		if (keys.contains(position)) {
			view.setCallItemData(view.item);
		}
	}

	@Override
	public void onFailed() {

	}

}
