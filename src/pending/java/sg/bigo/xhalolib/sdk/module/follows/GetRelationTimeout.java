/*
 * Adapts a get-relation listener to the manager's failure callback: a warning with the seqId is
 * logged before the same code reaches onFinished.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class GetRelationTimeout extends FollowsManager.RequestCallback {

    final int seqId;
    final GetRelationListener listener;

    GetRelationTimeout(FollowsManager manager, int seqId, GetRelationListener listener) {
        manager.super();
        this.seqId = seqId;
        this.listener = listener;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        // seqId is concatenated as a signed int, so an id such as 0xFFFFFFFF prints as -1.
        Logger.w(FollowsManager.TAG, FollowsManager.logPrefix + " getRelation timeout " + seqId);
        listener.onFinished(resCode);
    }
}
