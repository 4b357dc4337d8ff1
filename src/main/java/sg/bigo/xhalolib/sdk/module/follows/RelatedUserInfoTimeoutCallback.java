/*
 * Reports a related-user-info request that timed out: the manager's delayed check calls onFailure,
 * which logs the sequence id and passes the failure code to the listener's onError.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

final class RelatedUserInfoTimeoutCallback extends FollowsManager.TimeoutCallbackBase {
   final int seqId;
   final GetRelatedUserInfoListener listener;

   RelatedUserInfoTimeoutCallback(final FollowsManager owner, final int seqId, final GetRelatedUserInfoListener listener) {
      // Bound to the owning manager through owner.super, since the base is an inner class.
      owner.super((byte)0);
      this.seqId = seqId;
      this.listener = listener;
   }

   @Override
   public final void onFailure(int reason) throws RemoteException {
      Logger.d("lorlator-follows", FollowsManager.logPrefix + " getRelatedUserInfo timeout " + this.seqId);
      this.listener.onError(reason);
   }
}
