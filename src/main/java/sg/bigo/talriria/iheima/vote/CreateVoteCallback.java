/*
 * Reports the outcome of a create-vote request back to CreateVoteActivity. Both callbacks first
 * hide the progress indicator. On success the activity returns RESULT_OK and closes; on failure it
 * stays open and shows a toast.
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

class CreateVoteCallback implements ResultListener{
    final CreateVoteActivity activity;

    CreateVoteCallback(CreateVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.warn(CreateVoteActivity.TAG, "launchNewVote onOpSuccess");
        activity.hideProgress();
        // The result is set before finish() so that the calling activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        LogUtil.warn(CreateVoteActivity.TAG, "launchNewVote onOpFailed, reason:" + reason);
        activity.hideProgress();
        // Reason 1 has its own in-progress message; any other code is turned into text by
        // CallStatusUtil.getErrorMessage.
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
