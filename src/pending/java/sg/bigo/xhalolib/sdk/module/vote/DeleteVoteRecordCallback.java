/*
 * Timeout notifier for a getVoteStatus request, created under the deleteVoteRecord name: when
 * TimeoutTask finds the seqId unanswered, onFailure logs it and forwards the code to the caller's
 * ResultListener.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class DeleteVoteRecordCallback extends VoteModule.VoteCallbackStub {

    final VoteModule owner;
    final int seqId;
    final ResultListener listener;

    DeleteVoteRecordCallback(VoteModule owner, int seqId, ResultListener cb) {
        owner.super();
        this.owner = owner;
        this.seqId = seqId;
        listener = cb;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        Logger.warn(VoteModule.TAG, " deleteVoteRecord timeout " + seqId);
        listener.onFailure(resCode);
    }
}
