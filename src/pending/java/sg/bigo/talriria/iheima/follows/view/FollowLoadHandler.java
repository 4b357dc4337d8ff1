/*
 * Applies FollowManager callbacks to a FollowListFragment. A list update replaces the adapter's
 * rows, clears loadingMore, picks the footer state and, after a pull refresh, calls the pull
 * list's f() and clears refreshing. A relation change patches the matching row in place.
 */
package sg.bigo.talriria.iheima.follows.view;

import java.util.List;

import sg.bigo.xhalo.iheima.follows.relation.FollowManager;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;

class FollowLoadHandler extends FollowManager.EmptyFollowListener {

	final FollowListFragment fragment;

	FollowLoadHandler(FollowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFollowListUpdated(List<FollowContactInfoStruct> list, boolean loading, long lastFetchTime) {
		fragment.adapter.replaceItems(list, lastFetchTime);
		fragment.loadingMore = false;
		// The adapter and loadingMore are updated even when detached; only the footer and pull
		// list work is skipped.
		if (fragment.getActivity() == null) {
			return;
		}
		// While the manager reports loading, the loading footer stays so onScroll can request
		// more; otherwise an empty adapter gets the empty hint.
		if (!loading) {
			if (fragment.adapter.getCount() == 0) {
				fragment.showFooterState(3);
			} else {
				fragment.showFooterState(0);
			}
		} else {
			fragment.showFooterState(1);
		}
		if (fragment.refreshing) {//onRefresh主动触发的
			fragment.pullToRefreshList.f();
			fragment.refreshing = false;
		}
	}

	@Override
	public void onFollowChanged(int uid, byte relation) {
		FollowContactInfoStruct item = fragment.adapter.findByUid(uid);
		// A uid with no matching row changes nothing and triggers no redraw.
		if (item != null) {
			item.relation = relation;
			fragment.adapter.notifyDataSetChanged();
		}
	}

}
