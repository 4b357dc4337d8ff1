/*
 * Ends a relation query that got no response in time: onFailure, called by the manager's timeout
 * runnable, logs the sequence id and forwards the code to the listener's onError.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

final class RelationTimeoutCallback extends FollowsManager.TimeoutCallbackBase {
   final int seqId;
   final GetRelationListener listener;

   RelationTimeoutCallback(final FollowsManager owner, final int seqId, final GetRelationListener listener) {
      // owner.super ties this callback to the manager that created it.
      owner.super((byte)0);
      this.seqId = seqId;
      this.listener = listener;
   }

   @Override
   public final void onFailure(int reason) throws RemoteException {
      Logger.d("lorlator-follows", FollowsManager.logPrefix + " getRelation timeout " + this.seqId);
      this.listener.onError(reason);
   }
}
