/*
 * Forwards an avatar tap on a search data row to the adapter's action listener as onAvatarClick,
 * with the row and its item. The listener is read at click time, and nothing happens when it is
 * null.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

	final SearchItemDataView view;
	final SearchItem item;
	final BriefSearchAdapter adapter;

	AvatarClickListener(BriefSearchAdapter adapter, SearchItemDataView view,
			SearchItem item) {
		this.adapter = adapter;
		this.view = view;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onAvatarClick(view, item);
		}
	}

}
