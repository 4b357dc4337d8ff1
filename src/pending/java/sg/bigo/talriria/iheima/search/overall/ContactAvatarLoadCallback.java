/*
 * Sets a search row's avatar from a loaded contact's head icon URL and gender. It does so only
 * when the key equals the string form of the avatar view's current tag, so a row rebound to
 * another item keeps its own avatar. A null info, key or tag is ignored.
 */
package sg.bigo.talriria.iheima.search.overall;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class ContactAvatarLoadCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {

	private final SearchItemDataView view;

	ContactAvatarLoadCallback(SearchItemDataView view) {
		this.view = view;
	}

	@Override
	public void onResult(ContactInfoStruct contactInfo, String key) {
		final Object tag = view.avatarView
				.getTag(R.layout.talriria_layout_search_item_data);
		if (contactInfo == null || key == null || tag == null
				|| !key.equals(tag.toString()))
			return;
		view.avatarView.setAvatar(contactInfo.headIconUrl, contactInfo.gender);
	}

}
