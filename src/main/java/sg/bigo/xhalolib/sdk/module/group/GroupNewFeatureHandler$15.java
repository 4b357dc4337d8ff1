/*
 * Runs as a deferred task that holds the lock on handler.pendingRequests for its whole body. It
 * removes the seqNo entry, so later lookups for that seqNo find nothing, and acts only when the
 * removal returned an entry.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo through the entry's own callback, calling onError(13) when
 * that callback is a GetRoomUserRankingTopListener.
 */
final class GroupNewFeatureHandler$15 implements Runnable {
    final GroupNewFeatureHandler handler;
    final int seqNo;
    
    GroupNewFeatureHandler$15(GroupNewFeatureHandler handler, int seqNo) {
        this.handler = handler;
        this.seqNo = seqNo;
    }
    
    @Override
    public final void run() {
        synchronized (this.handler.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.handler.pendingRequests.remove(Integer.valueOf(this.seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    // instanceof is false for null, so a missing callback is skipped. The callback
                    // is nulled only after onError returns normally, and request is nulled unless
                    // onError throws.
                    if (pendingRequest.callback instanceof sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener) {
                        ((sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener) pendingRequest.callback).onError(13);
                        pendingRequest.callback = null;
                    }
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
