/*
 * Turns a failure for a user-brief-relation request into a warning log plus a call to the
 * listener's onFinished with the same result code.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class GetUserBriefRelationTimeout extends FollowsManager.RequestCallback {

    final int seqId;
    final GetUserBriefRelationListener listener;

    GetUserBriefRelationTimeout(FollowsManager manager, int seqId, GetUserBriefRelationListener listener) {
        manager.super();
        this.seqId = seqId;
        // Both fields are final and set once here, so each instance stays bound to one seqId and
        // listener.
        this.listener = listener;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        Logger.w(FollowsManager.TAG, FollowsManager.logPrefix + " getUserBriefRelation timeout " + seqId);
        listener.onFinished(resCode);
    }
}
