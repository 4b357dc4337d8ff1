/*
 * Applies image load results to a search row only when the callback tag, cast to String, equals
 * the key of the data given at construction. A null data or key never matches, and a non-String
 * tag makes the cast throw. onBitmap sets the bitmap directly, while onFallback hands the name and
 * URL to the avatar view's setAvatar.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.graphics.Bitmap;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;

class ImageLoadCallback implements NameAndAvatarUtils.ImageLoadListener {

	final SearchItemDataView view;
	final SearchItemData data;

	ImageLoadCallback(SearchItemDataView view, SearchItemData data) {
		this.view = view;
		this.data = data;
	}

	@Override
	public void onBitmap(Bitmap bitmap, Object tag) {
		String key = null;
		if (data != null && data.key != null)
			key = data.key;
		final String key1 = (String) tag;
		if (view.avatarView == null || key1 == null || !key1.equals(key))
			return;
		view.avatarView.setImageBitmap(bitmap);
	}

	@Override
	public void onFallback(String uname, String url, Object tag) {
		String key = null;
		if (data != null && data.key != null)
			key = data.key;
		final String key1 = (String) tag;
		if (view.avatarView == null || key1 == null || !key1.equals(key))
			return;
		view.avatarView.setAvatar(uname, url);
	}

}
