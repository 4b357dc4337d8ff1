/*
 * Runs as a deferred task that removes the seqNo entry from handler.pendingRequests under that
 * map's lock. When the entry was still present, it reports once through handler.listener and
 * clears the entry.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo by passing false and 13, with zero and null for the rest, to
 * the shared listener's onBoolTextUpdated.
 */
final class GroupNewFeatureHandler$22 implements Runnable {
    final GroupNewFeatureHandler handler;
    final int seqNo;
    
    GroupNewFeatureHandler$22(GroupNewFeatureHandler handler, int seqNo) {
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
                    // No request data is captured, so every argument after the leading false and
                    // 13 is a fixed zero or null. A missing listener only skips the report.
                    if (this.handler.listener != null) {
                        this.handler.listener.onBoolTextUpdated(false, 13, 0L, 0, null, null, 0);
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
