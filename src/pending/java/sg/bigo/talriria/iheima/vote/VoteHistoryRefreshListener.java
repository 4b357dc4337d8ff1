package sg.bigo.talriria.iheima.vote;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * pull to refresh listener of the vote history list
 *
 */
class VoteHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final VoteHistoryActivity activity;
    VoteHistoryRefreshListener(VoteHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // reload the vote history from the start
        activity.offset = 0;
        activity.fetchVoteHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // load more vote histories from the current offset
        activity.fetchVoteHistory();
    }
}
