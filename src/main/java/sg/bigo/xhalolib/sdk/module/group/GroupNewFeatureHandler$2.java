/*
 * Runs once as a deferred task. Holding the lock on handler.pendingRequests, it removes the seqNo
 * entry, reports through handler.listener only when the entry existed, and then drops the entry's
 * callback and request.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo by passing false, 13 and null to the shared listener's
 * onJoinRecordsUpdated.
 */
final class GroupNewFeatureHandler$2 implements Runnable {
    final GroupNewFeatureHandler handler;
    final int seqNo;
    
    GroupNewFeatureHandler$2(GroupNewFeatureHandler handler, int seqNo) {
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
                    // The listener is looked up at run time, and if none is set the entry is still
                    // removed and cleared. A RemoteException skips the clearing and is only logged
                    // and printed.
                    if (this.handler.listener != null) {
                        this.handler.listener.onJoinRecordsUpdated(false, 13, null);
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
