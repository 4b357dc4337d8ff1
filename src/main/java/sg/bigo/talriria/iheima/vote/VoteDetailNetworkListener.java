package sg.bigo.talriria.iheima.vote;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;

/**
 * listener for the connection status,
 * if the connection becomes available again and nothing is loaded, load the vote result again
 *
 */
class VoteDetailNetworkListener implements LinkdConnStatListener {
    final VoteDetailActivity activity;

    VoteDetailNetworkListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkdConnStat(int status) {
        boolean isAvailable = false;
        // Only status 2 counts as connected; any other value is unavailable.
        if (status != 0
                && status == 2) {
            isAvailable = true;
        }
        LogUtil.info(VoteDetailActivity.TAG, "onLinkdConnStat mLastNetWorkAvailable=" + activity.lastNetworkAvailable
                + ", available=" + isAvailable);
        // The refetch is posted to the UI thread only on a change from unavailable to available.
        if (!activity.lastNetworkAvailable && isAvailable) {
            activity.mUIHandler.post(new NetworkRecoverTask(this));
        }
        // Updated on every call so the next change can be detected.
        activity.lastNetworkAvailable = isAvailable;
    }

}
