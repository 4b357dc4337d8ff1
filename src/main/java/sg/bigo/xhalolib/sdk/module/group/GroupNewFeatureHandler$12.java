package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo by passing false, 13, 0 and val$value to the handler's shared
 * listener, if one is set.
 */
final class GroupNewFeatureHandler$12 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final long val$value;
    final int val$seqNo;
    
    GroupNewFeatureHandler$12(GroupNewFeatureHandler handler, int seqNo, long value) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
        this.val$value = value;
    }
    
    @Override
    public final void run() {
        synchronized (this.this$0.pendingRequests) {
            // Only the caller that removes the entry under the lock reports. If the entry is
            // absent, this run is a no-op.
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.this$0.listener != null) {
                        this.this$0.listener.onBoolIntsUpdated(false, 13, 0, this.val$value);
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
