package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo by passing false, 13 and null to the shared listener's
 * onJoinRecordsUpdated.
 */
final class GroupNewFeatureHandler$2 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final int val$seqNo;
    
    GroupNewFeatureHandler$2(GroupNewFeatureHandler handler, int seqNo) {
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
                        this.this$0.listener.onJoinRecordsUpdated(false, 13, null);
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
