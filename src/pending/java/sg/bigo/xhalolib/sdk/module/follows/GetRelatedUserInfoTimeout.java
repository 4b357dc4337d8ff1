/*
 * Failure callback for a related-user-info request; onFailure writes a warning naming the seqId,
 * then passes resCode to the listener's onFinished.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class GetRelatedUserInfoTimeout extends FollowsManager.RequestCallback {

    final int seqId;
    final GetRelatedUserInfoListener listener;

    GetRelatedUserInfoTimeout(FollowsManager manager, int seqId, GetRelatedUserInfoListener listener) {
        manager.super();
        this.seqId = seqId;
        this.listener = listener;
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        Logger.w(FollowsManager.TAG, FollowsManager.logPrefix + " getRelatedUserInfo timeout " + seqId);
        // Any RemoteException from the listener propagates to whoever invoked onFailure.
        listener.onFinished(resCode);
    }
}
