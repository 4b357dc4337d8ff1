/*
 * Handles the result of deleting one vote history entry. The entry captured at construction is
 * removed from the list only on success. A failure leaves the list unchanged and shows a fixed
 * toast; progress is hidden in both cases.
 */
package sg.bigo.talriria.iheima.vote;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class VoteDeleteCallback implements ResultListener {
    final VoteHistoryActivity activity;
    final VoteHistoryInfo info;
    VoteDeleteCallback(VoteHistoryActivity activity, VoteHistoryInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.info(VoteHistoryActivity.TAG, "deleteVoteRecord onOpSuccess");
        activity.hideProgress();
        // The adapter is told to refresh after the removal, because removing the entry alone does
        // not redraw the list.
        activity.historyAdapter.remove(info);
        activity.historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        LogUtil.warn(VoteHistoryActivity.TAG, "deleteVoteRecord onFailed reason:" + reason);
        Toast.makeText(activity.getApplicationContext(), "删除投票失败", Toast.LENGTH_SHORT).show();
        activity.hideProgress();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
