package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo by passing false and 13, along with val$value, to the
 * handler's shared listener. Nothing is reported if no listener is set.
 */
final class GroupNewFeatureHandler$1 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final long val$value;
    final int val$seqNo;
    
    GroupNewFeatureHandler$1(GroupNewFeatureHandler handler, int seqNo, long value) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
        this.val$value = value;
    }
    
    @Override
    public final void run() {
        synchronized (this.this$0.pendingRequests) {
            // The entry is removed under the pendingRequests lock, so only one caller can take it.
            // If the entry is already gone, this run does nothing.
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.this$0.listener != null) {
                        this.this$0.listener.onBoolDetailUpdated(false, 13, this.val$value, 0, null, null, 0, 0, 0, 0);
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
