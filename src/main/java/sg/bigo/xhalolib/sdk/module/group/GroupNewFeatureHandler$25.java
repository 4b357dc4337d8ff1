/*
 * Runs once as a deferred task holding the lock on handler.pendingRequests. It removes the seqNo
 * entry and reports only when that removal returned an entry.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo by passing false, 13 and 0L to the shared listener's
 * onBoolLongUpdated.
 */
final class GroupNewFeatureHandler$25 implements Runnable {
    final GroupNewFeatureHandler handler;
    final int seqNo;
    
    GroupNewFeatureHandler$25(GroupNewFeatureHandler handler, int seqNo) {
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
                    // Nothing beyond seqNo is captured, so the report carries a fixed 0L. The
                    // listener is read at run time, and a null listener skips the call but not the
                    // clearing of callback and request.
                    if (this.handler.listener != null) {
                        this.handler.listener.onBoolLongUpdated(false, 13, 0L);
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
