package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request val$seqNo through the entry's own callback, calling onError(13) when
 * that callback is a GetRoomUserRankingListListener.
 */
final class GroupNewFeatureHandler$14 implements Runnable {
    final GroupNewFeatureHandler this$0;
    final int val$seqNo;
    
    GroupNewFeatureHandler$14(GroupNewFeatureHandler handler, int seqNo) {
        this.this$0 = handler;
        this.val$seqNo = seqNo;
    }
    
    @Override
    public final void run() {
        synchronized (this.this$0.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.this$0.pendingRequests.remove(Integer.valueOf(this.val$seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    // A null or differently typed callback fails instanceof and is not called, but
                    // the request reference is cleared anyway.
                    if (pendingRequest.callback instanceof sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener) {
                        ((sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener) pendingRequest.callback).onError(13);
                        pendingRequest.callback = null;
                    }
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
