package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo by passing false and 13, with zero and null for the rest, to
 * the shared listener's onBoolTextUpdated.
 */
final class GroupNewFeatureHandler$22 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final int val$seqNo;
    
    GroupNewFeatureHandler$22(GroupNewFeatureHandler handler, int seqNo) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
    }
    
    @Override
    public final void run() {
        synchronized (this.this$0.pendingRequests) {
            // The lock makes the removal and the report one step. If the entry is already gone,
            // this does nothing.
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.this$0.listener != null) {
                        this.this$0.listener.onBoolTextUpdated(false, 13, 0L, 0, null, null, 0);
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
