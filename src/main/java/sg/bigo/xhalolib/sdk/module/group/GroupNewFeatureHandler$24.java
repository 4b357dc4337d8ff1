package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo by passing false, 13 and val$value, with the remaining
 * arguments zero, to the shared listener's onBoolMultiUpdated.
 */
final class GroupNewFeatureHandler$24 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final long val$value;
    final int val$seqNo;
    
    GroupNewFeatureHandler$24(GroupNewFeatureHandler handler, int seqNo, long value) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
        this.val$value = value;
    }
    
    @Override
    public final void run() {
        synchronized (this.this$0.pendingRequests) {
            // Only the caller that removes the entry under the lock reports. A missing entry makes
            // this a no-op.
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.this$0.listener != null) {
                        this.this$0.listener.onBoolMultiUpdated(false, 13, this.val$value, 0, 0, 0, 0);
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
