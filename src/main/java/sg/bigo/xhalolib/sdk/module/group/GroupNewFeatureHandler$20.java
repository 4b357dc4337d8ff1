package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo by passing false and null, with the first captured value, to
 * the shared listener.
 */
final class GroupNewFeatureHandler$20 implements Runnable {
    final GroupNewFeatureHandler handler;
    final long[] values;
    final int seqNo;
    
    GroupNewFeatureHandler$20(GroupNewFeatureHandler handler, int seqNo, long[] values) {
        this.handler = handler;
        this.seqNo = seqNo;
        this.values = values;
    }
    
    @Override
    public final void run() {
        synchronized (this.handler.pendingRequests) {
            // Only the caller that removes the entry reports, and a missing entry means nothing
            // happens.
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.handler.pendingRequests.remove(Integer.valueOf(this.seqNo));
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.handler.listener != null) {
                        // values must hold at least one element, since only values[0] is
                        // passed on.
                        this.handler.listener.onBoolNameUpdated(false, null, this.values[0]);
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
