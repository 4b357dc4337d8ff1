/*
 * Runs as a one-shot task under the lock on handler.pendingRequests. Removing the seqNo entry
 * first means the report goes out at most once per entry, and an absent entry ends the run.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo by passing false, 13, value and null to the shared
 * listener's onBoolMapUpdated.
 */
final class GroupNewFeatureHandler$23 implements Runnable {
    final GroupNewFeatureHandler handler;
    final long value;
    final int seqNo;
    
    GroupNewFeatureHandler$23(GroupNewFeatureHandler handler, int seqNo, long value) {
        this.handler = handler;
        this.seqNo = seqNo;
        this.value = value;
    }
    
    @Override
    public final void run() {
        synchronized (this.handler.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.handler.pendingRequests.remove(Integer.valueOf(this.seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    // value, captured when the task was created, is passed third, and the last
                    // argument is always null. With no listener set, the entry is still removed
                    // and its callback and request are nulled.
                    if (this.handler.listener != null) {
                        this.handler.listener.onBoolMapUpdated(false, 13, this.value, null);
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
