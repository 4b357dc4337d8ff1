/*
 * Receives the choose-friend screen's FollowsModel callbacks and updates the activity's adapter,
 * footer, count view and load flags. Every load result or error goes through endLoad. endLoad
 * clears loadingMore and, when a pull-to-refresh is pending, clears refreshing and ends the pull.
 * onFollowsLoaded reads refreshing before endLoad clears it, so that order must be kept.
 */
package sg.bigo.xhalo.iheima.chat;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;

/**
 * The friend list of the choose-friend screen: a page is appended (a reload starts the list
 * again), the footer shows whether more follow, and the friend count comes with the counts.
 */
class ContactInfoCallback implements FollowsModel.FollowStateListener {
    final ChooseFriendToChatActivity activity;

    ContactInfoCallback(ChooseFriendToChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFollowsLoaded(List<FollowContactInfoStruct> list, boolean hasMore, long fetchTime) {
        List<FollowContactInfoStruct> items = new ArrayList<FollowContactInfoStruct>();
        // During a refresh the new page replaces the list. Otherwise the page is appended: for
        // example, 20 shown rows plus a page of 20 gives 40 rows.
        if (!activity.refreshing) {
            items.addAll(activity.friendAdapter.items);
        }
        if (list != null) {
            items.addAll(list);
        }
        activity.friendAdapter.updateData(items, 0);
        endLoad();
        // An empty list shows the no-data footer even when hasMore is true.
        if (items.isEmpty()) {
            ChooseFriendToChatActivity.setFooterStateOf(activity, ChooseFriendToChatActivity.FRIEND_FOOTER_STATE_NO_DATA);
        } else {
            ChooseFriendToChatActivity.setFooterStateOf(activity, hasMore
                    ? ChooseFriendToChatActivity.FRIEND_FOOTER_STATE_LOADING
                    : ChooseFriendToChatActivity.FRIEND_FOOTER_STATE_FRIEND_GONE);
        }
    }

    @Override
    public void onFollowStateChange(int uid, byte followState) {
    }

    @Override
    public void onFollowsError(int code, byte type) {
        // On an error the rows already shown are kept; only the footer changes.
        endLoad();
        ChooseFriendToChatActivity.setFooterStateOf(activity, ChooseFriendToChatActivity.FRIEND_FOOTER_STATE_LOAD_FAIL);
    }

    @Override
    public void onCountsChanged(FollowsCountStruct counts) {
        if (counts != null) {
            activity.friendCountView.setText(String.valueOf(counts.friendCount));
        }
    }

    private void endLoad() {
        // Cleared on both success and error, so another page can be requested afterwards.
        activity.loadingMore = false;
        if (activity.refreshing) {
            activity.refreshing = false;
            activity.refreshList.onRefreshComplete();
        }
    }
}
