package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo by calling onError(13, null) on the listener captured when
 * this was scheduled, not on the entry's stored callback.
 */
final class GroupNewFeatureHandler$9 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener val$callback;
    final int val$seqNo;
    
    GroupNewFeatureHandler$9(GroupNewFeatureHandler handler, int seqNo, sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener callback) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
        this.val$callback = callback;
    }
    
    @Override
    public final void run() {
        synchronized (this.this$0.pendingRequests) {
            // Only the caller that removes the entry reports. If the entry is already gone, the
            // captured callback is never invoked.
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.val$callback != null) {
                        this.val$callback.onError(13, null);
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
