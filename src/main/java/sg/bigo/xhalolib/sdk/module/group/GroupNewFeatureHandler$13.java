/*
 * Runs as a deferred task under the lock on handler.pendingRequests, so removing the seqNo entry
 * and reporting the error happen together. An entry that was already removed leaves nothing to do.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo through the callback stored in the entry itself, passing 13 to
 * onError.
 */
final class GroupNewFeatureHandler$13 implements Runnable {
    final GroupNewFeatureHandler handler;
    final int seqNo;
    
    GroupNewFeatureHandler$13(GroupNewFeatureHandler handler, int seqNo) {
        this.handler = handler;
        this.seqNo = seqNo;
    }
    
    @Override
    public final void run() {
        synchronized (this.handler.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.handler.pendingRequests.remove(Integer.valueOf(this.seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    // The stored callback is used only when it is a GetUserRankingListListener. A
                    // null or other callback gets no report and stays in the entry, while request
                    // is cleared either way. A RemoteException from onError skips both clearing
                    // steps.
                    if (pendingRequest.callback instanceof sg.bigo.xhalolib.sdk.module.group.GetUserRankingListListener) {
                        ((sg.bigo.xhalolib.sdk.module.group.GetUserRankingListListener) pendingRequest.callback).onError(13);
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
