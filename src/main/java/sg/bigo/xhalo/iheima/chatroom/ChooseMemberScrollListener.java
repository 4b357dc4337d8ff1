/*
 * Passes each scroll state of the member list first to the base ScrollStateListener and then to
 * the activity's member adapter. Once the adapter reports the list idle, it either runs the member
 * manager's pending update or redraws. The adapter and the manager are both read from the activity
 * on each event, so either may still be null.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.AbsListView;

import sg.bigo.xhalo.iheima.widget.ScrollStateListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class ChooseMemberScrollListener extends ScrollStateListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChooseMemberScrollListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        LogUtil.i(ChatRoomChooseMemberOnMicActivity.TAG, "scrollState = " + scrollState);

        // With no adapter yet, the state is only logged and no update is tried, even if the
        // manager has one pending.
        if (activity.memberAdapter != null) {
            // The adapter is given the new state just before isScrollIdle is asked of it, so the
            // idle check sees the state from this event.
            activity.memberAdapter.setScrollState(scrollState);
            // Once scrolling stops, a refresh deferred while scrolling is run. Otherwise
            // the adapter just redraws the data it holds.
            if (activity.memberAdapter.isScrollIdle()) {
                if (activity.memberManager != null && activity.memberManager.needsRefresh)
                    activity.memberManager.updateMembers();
                else
                    activity.memberAdapter.notifyDataSetChanged();
            }
        }
    }
}
