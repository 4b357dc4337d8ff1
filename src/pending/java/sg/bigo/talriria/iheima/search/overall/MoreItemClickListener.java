/*
 * Forwards a tap on a section's more row to the adapter's action listener through onItemClick,
 * passing the more row view and its item. Nothing happens without a listener.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.View;

class MoreItemClickListener implements View.OnClickListener {

	final SearchItemMoreView view;
	final SearchItem item;
	final BriefSearchAdapter adapter;

	MoreItemClickListener(BriefSearchAdapter adapter, SearchItemMoreView view,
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
