/*
 * Puts a loaded avatar into a search row only when the avatar view is still tagged with the same
 * uid and the drawable is not null. This keeps a recycled row from showing another user's image.
 * The uid tag is stored under the R.string.talriria_app_name key.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.graphics.drawable.BitmapDrawable;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.contacts.phonebook.AvatarCache;

class AvatarDrawableCallback implements AvatarCache.AvatarCallback {
	private final SearchItemDataView view;

	AvatarDrawableCallback(SearchItemDataView view) {
		this.view = view;
	}

	@Override
	public void onAvatarLoaded(long uid, BitmapDrawable avatar) {
		if (view.avatarView.getTag(R.string.talriria_app_name) != null
				&& view.avatarView.getTag(R.string.talriria_app_name)
						.equals(uid) && avatar != null) {
			view.avatarView.setImageDrawable(avatar);
		}
	}
}
