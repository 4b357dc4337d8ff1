/*
 * Forwards a tap on a search data row to the adapter's action listener as onItemClick, with the
 * row and its item. The listener is read at click time, and nothing happens when it is null.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final SearchItemDataView view;
	final SearchItem item;
	final BriefSearchAdapter adapter;

	ItemClickListener(BriefSearchAdapter adapter, SearchItemDataView view,
			SearchItem item) {
		this.adapter = adapter;
		this.view = view;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onItemClick(view, item);
		}
	}

}
