/*
 * Links the member list's pull-to-refresh gesture to the member manager's load.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh reloads the members; nothing happens until memberManager exists.
 */
class ChooseMemberRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChooseMemberRefreshListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> done) {
        // memberManager is read on each pull, so a manager created after this listener is still
        // used.
        if (activity.memberManager != null) {
            // The pulled view passed in is not touched here.
            activity.memberManager.startLoad();
        }
    }
}
