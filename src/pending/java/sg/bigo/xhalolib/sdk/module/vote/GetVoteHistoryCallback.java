/*
 * Timeout notifier for a getVoteHistory request: when TimeoutTask finds the seqId unanswered,
 * onFailure logs it and reports the code through onError.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class GetVoteHistoryCallback extends VoteModule.VoteCallbackStub {

    final VoteModule owner;
    final int seqId;
    final IGetVoteHistoryListener listener;

    GetVoteHistoryCallback(VoteModule owner, int seqId, IGetVoteHistoryListener cb) {
        owner.super();
        this.owner = owner;
        this.seqId = seqId;
        listener = cb;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        Logger.warn(VoteModule.TAG, " getVoteHistory timeout " + seqId);
        // The caller's listener is not a ResultListener, so its own error method carries the code.
        listener.onError(resCode);
    }
}
