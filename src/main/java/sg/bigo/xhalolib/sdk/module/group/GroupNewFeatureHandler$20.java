package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo by passing false and null, with the first captured value, to
 * the shared listener.
 */
final class GroupNewFeatureHandler$20 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final long[] val$values;
    final int val$seqNo;
    
    GroupNewFeatureHandler$20(GroupNewFeatureHandler handler, int seqNo, long[] values) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
        this.val$values = values;
    }
    
    @Override
    public final void run() {
        synchronized (this.this$0.pendingRequests) {
            // Only the caller that removes the entry reports, and a missing entry means nothing
            // happens.
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.this$0.listener != null) {
                        // val$values must hold at least one element, since only values[0] is
                        // passed on.
                        this.this$0.listener.onBoolNameUpdated(false, null, this.val$values[0]);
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
