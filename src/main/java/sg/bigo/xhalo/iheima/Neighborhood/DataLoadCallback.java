package sg.bigo.xhalo.iheima.Neighborhood;

import java.util.List;

import sg.bigo.xhalo.iheima.neighborhood.NeighborhoodUserManager;
import sg.bigo.xhalolib.iheima.contacts.NeighborhoodContactInfoStruct;

/**
 * Ends a load on the UI thread: a reload replaces the list, a later page is appended, and the
 * loaded neighbours are then asked for their rooms. Nothing is done once the fragment is detached.
 */
class DataLoadCallback implements NeighborhoodUserManager.NeighborhoodListener {
	final NeighborhoodFragment fragment;

	DataLoadCallback(NeighborhoodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoaded(final List<NeighborhoodContactInfoStruct> list) {
		fragment.mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				fragment.isLoading = false;
				if (fragment.getActivity() == null) {
					return;
				}
				fragment.pullToRefreshListView.onRefreshComplete();
				if (fragment.isReloadAllData) {
					fragment.adapter.replaceData(list);
				} else {
					fragment.adapter.appendData(list);
				}
				fragment.setFooterState(fragment.adapter.getCount() == 0
						? NeighborhoodFragment.STATE_NO_DATA : NeighborhoodFragment.STATE_NONE);
				if (!list.isEmpty()) {
					fragment.showContacts(list);
				}
			}
		});
	}

	@Override
	public void onLoadFailed() {
		fragment.mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				fragment.isLoading = false;
				if (fragment.getActivity() == null) {
					return;
				}
				fragment.pullToRefreshListView.onRefreshComplete();
				fragment.setFooterState(NeighborhoodFragment.STATE_LOAD_FAILED);
			}
		});
	}
}
