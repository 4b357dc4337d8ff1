/*
 * A one-shot task that, while holding the lock on handler.pendingRequests, takes the seqNo entry
 * out of that map. It reports to the captured GetGroupNoticeListener only if the entry was still
 * there.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo by calling onError(13) on the listener captured at scheduling
 * time, not on the entry's stored callback.
 */
final class GroupNewFeatureHandler$11 implements Runnable {
    final GroupNewFeatureHandler handler;
    final sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener callback;
    final int seqNo;
    
    GroupNewFeatureHandler$11(GroupNewFeatureHandler handler, int seqNo, sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener callback) {
        this.handler = handler;
        this.seqNo = seqNo;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        synchronized (this.handler.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.handler.pendingRequests.remove(Integer.valueOf(this.seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.callback != null) {
                        this.callback.onError(13);
                    }
                    // Callback and request are nulled after reporting, dropping the removed
                    // entry's references to them. If onError throws RemoteException, these two
                    // lines are skipped and the exception is only logged and printed.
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
