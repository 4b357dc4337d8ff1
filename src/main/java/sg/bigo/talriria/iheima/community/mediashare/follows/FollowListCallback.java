/*
 * Applies model results to the fragment. A loaded page replaces the adapter's data and sets the
 * footer state and the refresh flags; a relation change updates the matching row in place.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;

class FollowListCallback extends FollowListModel.EmptyCallback {
    final FollowListFragment fragment;

    FollowListCallback(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(List<FollowContactInfoStruct> data, boolean loadingMore, long fetchTime) {
        fragment.adapter.setData(data, fetchTime);
        // Cleared before the activity check, so a fragment that is detached now can still start a
        // later load.
        fragment.loadingMore = false;
        if(fragment.getActivity() != null) {
            // A true second flag keeps the loading footer shown, which onScroll needs before it
            // asks for the next page. Otherwise the footer is hidden or shows the empty hint.
            if (!loadingMore) {
                if (fragment.adapter.getCount() == 0) {
                    fragment.showState(3); // empty
                } else {
                    fragment.showState(0); // idle
                }
            } else {
                fragment.showState(1); // loading
            }

            // Ends the pull animation only for loads that a pull started.
            if (fragment.refreshing) {
                fragment.pullToRefreshList.onRefreshComplete();
                fragment.refreshing = false;
            }
        }
    }

    @Override
    public void onFollowChanged(int uid, byte relation) {
        FollowContactInfoStruct item = fragment.adapter.findByUid(uid);
        // Uids that are not in the list are ignored.
        if(item != null) {
            item.relation = relation;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
