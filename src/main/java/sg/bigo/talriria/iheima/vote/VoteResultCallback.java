/*
 * Applies the response of a vote-result fetch to VoteDetailActivity. On both paths the loading
 * view is hidden, unless the activity's isFinished flag is already set, in which case the response
 * is ignored.
 */
package sg.bigo.talriria.iheima.vote;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vote.GetVoteResultListener;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteItem;

/**
 * sub class for callback of fetch vote result, update ui after network response
 *
 */
class VoteResultCallback implements GetVoteResultListener {
    final VoteDetailActivity activity;

    VoteResultCallback(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(long voteId, String title, int maxSelectCount, List<VoteItem> items)
            throws RemoteException {
        LogUtil.info(VoteDetailActivity.TAG, "getVoteResult onSuccess voteId:" + voteId
                + ", title:" + title
                + ", voteItems.size:" + items.size());
        // A response can arrive after the screen has closed; the flag keeps it from touching views
        // that are no longer used.
        if (!activity.isFinished) {
            activity.loadingView.setVisibility(View.GONE);
            // A result for a vote id other than the one shown only hides the loading view, so the
            // title and the list keep the current vote's data.
            if (voteId == activity.voteId) {
                activity.topBar.setTitle(title);
                activity.resultAdapter.setData(items);
            }
        }
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        LogUtil.warn(VoteDetailActivity.TAG, "getVoteResult onFailed reson:" + reason);
        if (!activity.isFinished) {
            activity.loadingView.setVisibility(View.GONE);
            // The failure toast appears only when no results are shown. Earlier results stay on
            // screen and no message appears; an empty list is what lets NetworkRecoverTask retry
            // later.
            if (activity.resultAdapter.getCount() == 0) {
                Toast.makeText(activity.getApplicationContext(), R.string.talriria_fetch_vote_result_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
