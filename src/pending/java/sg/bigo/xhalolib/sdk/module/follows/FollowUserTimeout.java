/*
 * Carries a follow-user listener as a failure callback; onFailure logs a warning with the seqId
 * and forwards the result code to the listener unchanged.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class FollowUserTimeout extends FollowsManager.RequestCallback {

    final int seqId;
    final NewRelationListener listener;

    FollowUserTimeout(FollowsManager manager, int seqId, NewRelationListener listener) {
        // Qualified super call ties this inner-class callback to the given manager instance.
        manager.super();
        this.seqId = seqId;
        this.listener = listener;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        Logger.w(FollowsManager.TAG, FollowsManager.logPrefix + " followUser timeout " + seqId);
        listener.onFinished(resCode);
    }
}
