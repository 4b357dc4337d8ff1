package sg.bigo.xhalo.iheima.chatroom;

import android.widget.AbsListView;

import sg.bigo.xhalo.iheima.widget.ScrollStateListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * Keeps the member list's adapter in step with the list's scroll state, and refreshes the list
 * once scrolling stops.
 */
class ChooseMemberScrollListener extends ScrollStateListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChooseMemberScrollListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        LogUtil.i(ChatRoomChooseMemberOnMicActivity.TAG, "scrollState = " + scrollState);

        if (activity.adapter != null) {
            activity.adapter.setScrollState(scrollState);
            // Once scrolling stops, a loader that has already loaded once is refreshed. Otherwise
            // the adapter just redraws the data it holds.
            if (activity.adapter.isScrollIdle()) {
                if (activity.loader != null && activity.loader.loaded)
                    activity.loader.refresh();
                else
                    activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
