/*
 * Applies one page of vote history to VoteHistoryActivity, paging with the activity's offset and
 * pageSize. Both callbacks end the pull-to-refresh state and hide the loading view. Responses that
 * arrive after the activity's isFinished flag is set are ignored.
 */
package sg.bigo.talriria.iheima.vote;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.List;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vote.IGetVoteHistoryListener;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;

/**
 * callback of fetching vote histories, updates the list after the backend responded
 *
 */
class VoteHistoryCallback implements IGetVoteHistoryListener {
    final VoteHistoryActivity activity;
    VoteHistoryCallback(VoteHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoteHistory(List<VoteHistoryInfo> infos) throws RemoteException {
        LogUtil.info(VoteHistoryActivity.TAG, "getVoteHistory onOpSuccess");
        if (!activity.isFinished) {
            activity.refreshListView.onRefreshComplete();
            activity.loadingView.setVisibility(View.GONE);
            if (infos != null && infos.size() > 0) {
                activity.emptyView.setVisibility(View.GONE);
                activity.refreshListView.setVisibility(View.VISIBLE);
                // Offset 0 marks the first page, on the first load or after a pull-down reset, so
                // the data is replaced; later pages are appended.
                if (activity.offset == 0) {
                    activity.historyAdapter.setData(infos);
                } else {
                    activity.historyAdapter.addData(infos);
                }
                // The offset grows by pageSize, not by the number of items returned. With pageSize
                // 20, a page of 7 items still moves the offset from 20 to 40.
                activity.offset += activity.pageSize;
            } else {
                // An empty first page shows the empty view; an empty later page leaves the loaded
                // list as it is.
                if (activity.offset == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.refreshListView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(int reason) throws RemoteException {
        LogUtil.warn(VoteHistoryActivity.TAG, "getVoteHistory onFailed, reson:" + reason);
        if (!activity.isFinished) {
            activity.refreshListView.onRefreshComplete();
            activity.loadingView.setVisibility(View.GONE);
            // Any error shows the empty view and hides the list, even when earlier pages were
            // loaded.
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.refreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
