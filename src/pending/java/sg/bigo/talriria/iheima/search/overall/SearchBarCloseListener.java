/*
 * Finishes the search activity when the search bar's cancel action fires, closing the search
 * screen.
 */
package sg.bigo.talriria.iheima.search.overall;

import sg.bigo.xhalo.iheima.widget.SearchBarView;

class SearchBarCloseListener implements SearchBarView.OnCancelListener {

	final SearchBaseActivity activity;

	SearchBarCloseListener(SearchBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.finish();
	}

}
