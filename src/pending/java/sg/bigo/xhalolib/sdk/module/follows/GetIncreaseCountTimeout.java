/*
 * Wraps a get-increase-count listener as a failure callback: on failure it warns with the seqId
 * and hands the received code straight to onFinished.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class GetIncreaseCountTimeout extends FollowsManager.RequestCallback {

    /**
     * Used only in the warning text; the listener is not told which seqId failed.
     */
    final int seqId;
    final GetIncreaseCountListener listener;

    GetIncreaseCountTimeout(FollowsManager manager, int seqId, GetIncreaseCountListener listener) {
        manager.super();
        this.seqId = seqId;
        this.listener = listener;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        Logger.w(FollowsManager.TAG, FollowsManager.logPrefix + " getIncreaseCount timeout " + seqId);
        listener.onFinished(resCode);
    }
}
