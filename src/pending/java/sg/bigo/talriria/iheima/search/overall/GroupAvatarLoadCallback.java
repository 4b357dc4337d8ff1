/*
 * Loads a group avatar into a search row when group info arrives, passing the row's position as
 * both position arguments to AvatarLoader.loadGroupAvatar. Unlike the contact callback, the key is
 * compared with the tag object itself, not its string form.
 */
package sg.bigo.talriria.iheima.search.overall;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.AvatarLoader;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

class GroupAvatarLoadCallback implements ContactInfoHelper.ContactCallback<GroupInfo> {

	private int position;
	private final SearchItemDataView view;

	GroupAvatarLoadCallback(SearchItemDataView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void onResult(GroupInfo groupInfo, String key) {
		// Only load while the list is idle and the view still shows this item.
		if (groupInfo == null
				|| key == null
				|| !key.equals(view.avatarView
						.getTag(R.layout.talriria_layout_search_item_data))
				|| !view.adapter.isScrollIdle())
			return;
		AvatarLoader.loadGroupAvatar(view.avatarTarget, view.getContext(), groupInfo,
				position, position, null);
	}

}
