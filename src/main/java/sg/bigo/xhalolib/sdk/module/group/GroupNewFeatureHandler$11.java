package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo by calling onError(13) on the listener captured at scheduling
 * time, not on the entry's stored callback.
 */
final class GroupNewFeatureHandler$11 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener val$callback;
    final int val$seqNo;
    
    GroupNewFeatureHandler$11(GroupNewFeatureHandler handler, int seqNo, sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener callback) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
        this.val$callback = callback;
    }
    
    @Override
    public final void run() {
        synchronized (this.this$0.pendingRequests) {
            // The lock makes the removal and the report one step. If the entry is missing, nothing
            // is reported.
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.val$callback != null) {
                        this.val$callback.onError(13);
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
