/*
 * A one-shot task that removes the seqNo entry under the lock on handler.pendingRequests. Only
 * when an entry comes back does it report to the captured GetFamilyRankingListListener and clear
 * the entry's callback and request.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo by calling onError(13, null) on the listener captured when
 * this was scheduled, not on the entry's stored callback.
 */
final class GroupNewFeatureHandler$7 implements Runnable {
    final GroupNewFeatureHandler handler;
    final sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener callback;
    final int seqNo;
    
    GroupNewFeatureHandler$7(GroupNewFeatureHandler handler, int seqNo, sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener callback) {
        this.handler = handler;
        this.seqNo = seqNo;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        synchronized (this.handler.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.handler.pendingRequests.remove(Integer.valueOf(this.seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    // A run whose seqNo is no longer in the map does nothing, so a request
                    // answered first gets no error. A null captured listener skips onError, and a
                    // RemoteException from it skips the clearing.
                    if (this.callback != null) {
                        this.callback.onError(13, null);
                    }
                    pendingRequest.callback = null;
                    pendingRequest.request = null;
                } catch (RemoteException e) {
                    Logger.v("TAG", "");
                    e.printStackTrace();
                }
            }
            return;
        }
    }
}
