/*
 * Handles the result of the request started from VoteDetailActivity. Both paths hide the progress
 * indicator first. Success returns RESULT_OK and closes the screen; failure keeps it open and
 * shows a toast.
 */
package sg.bigo.talriria.iheima.vote;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * callback of launching a new vote, finishes the activity on success
 *
 */
class VoteDetailCallback implements ResultListener {

    final VoteDetailActivity activity;

    VoteDetailCallback(VoteDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.info(VoteDetailActivity.TAG, "launchNewVote onOpSuccess");
        activity.hideProgress();
        // The result must be set before finish() so that the caller sees RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        LogUtil.warn(VoteDetailActivity.TAG, "launchNewVote onOpFailed, reason:" + reason);
        activity.hideProgress();
        // Reason 1 has a dedicated in-progress message; other codes are mapped to text by
        // CallStatusUtil.
        if (1 == reason) {
            Toast.makeText(activity.getApplicationContext(), R.string.talriria_toast_vote_in_progress, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), CallStatusUtil.getErrorMessage(activity, reason), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
