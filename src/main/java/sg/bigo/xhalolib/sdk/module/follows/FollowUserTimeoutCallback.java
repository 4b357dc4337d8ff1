/*
 * Reports a follow-user request that got no response in time: the manager's timeout runnable calls
 * onFailure, which logs the sequence id and passes the code to the listener's onError.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

final class FollowUserTimeoutCallback extends FollowsManager.TimeoutCallbackBase {
   final int seqId;
   final NewRelationListener listener;

   FollowUserTimeoutCallback(final FollowsManager owner, final int seqId, final NewRelationListener listener) {
      // The qualified super call binds this object to the FollowsManager that created it, as the
      // inner base class requires.
      owner.super((byte)0);
      this.seqId = seqId;
      this.listener = listener;
   }

   @Override
   public final void onFailure(int reason) throws RemoteException {
      Logger.d("lorlator-follows", FollowsManager.logPrefix + " followUser timeout " + this.seqId);
      this.listener.onError(reason);
   }
}
