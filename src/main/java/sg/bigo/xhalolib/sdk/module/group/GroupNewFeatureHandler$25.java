package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo by passing false, 13 and 0L to the shared listener's
 * onBoolLongUpdated.
 */
final class GroupNewFeatureHandler$25 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final int val$seqNo;
    
    GroupNewFeatureHandler$25(GroupNewFeatureHandler handler, int seqNo) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
    }
    
    @Override
    public final void run() {
        synchronized (this.this$0.pendingRequests) {
            // Removal under the lock lets only one caller report. An absent entry makes this run a
            // no-op.
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.this$0.listener != null) {
                        this.this$0.listener.onBoolLongUpdated(false, 13, 0L);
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
