/*
 * Result listener for a vote commit sent by VoteSelectionListener. Success is only logged. Failure
 * is logged and, while the voice fragment's activity is alive, shown as a short toast with the
 * text ErrorMessages gives for the code.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class VoteCommitCallback implements ResultListener {
    final VoteSelectionListener listener;

    VoteCommitCallback(VoteSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.info(ChatRoomVoiceFragment.LOG_TAG, "commitVote onOpSuccess");
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        LogUtil.e(ChatRoomVoiceFragment.LOG_TAG, "commitVote onOpFailed, reason:" + resCode);
        // The fragment is reached through the selection listener and its VoteNotifyCallback, so no
        // fragment reference is stored here.
        if (!this.listener.outer.fragment.isActivityGone()) {
            Toast.makeText(this.listener.outer.fragment.getActivity(), ErrorMessages.getErrorMessage(this.listener.outer.fragment.getActivity(), resCode), 0).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
