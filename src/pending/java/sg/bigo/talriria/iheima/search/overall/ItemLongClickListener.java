/*
 * Forwards a long press on a search data row to onItemLongClick and returns its result as whether
 * the press was consumed. With no listener set it returns false, leaving the press unhandled.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

	final SearchItemDataView view;
	final SearchItem item;
	final BriefSearchAdapter adapter;

	ItemLongClickListener(BriefSearchAdapter adapter,
			SearchItemDataView view, SearchItem item) {
		this.adapter = adapter;
		this.view = view;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.actionListener != null) {
			return adapter.actionListener.onItemLongClick(view, item);
		}
		return false;
	}

}
