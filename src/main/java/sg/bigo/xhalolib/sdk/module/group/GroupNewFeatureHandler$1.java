/*
 * Runs once as a deferred task. Under the lock on handler.pendingRequests it removes the seqNo
 * entry and, only when one was present, reports through handler.listener and clears the entry's
 * callback and request so the entry no longer references them.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;

/**
 * Settles pending request seqNo by passing false and 13, along with value, to the
 * handler's shared listener. Nothing is reported if no listener is set.
 */
final class GroupNewFeatureHandler$1 implements Runnable {
    final GroupNewFeatureHandler handler;
    final long value;
    final int seqNo;
    
    GroupNewFeatureHandler$1(GroupNewFeatureHandler handler, int seqNo, long value) {
        this.handler = handler;
        this.seqNo = seqNo;
        this.value = value;
    }
    
    @Override
    public final void run() {
        synchronized (this.handler.pendingRequests) {
            GroupNewFeatureHandler.PendingRequest pendingRequest = this.handler.pendingRequests.remove(Integer.valueOf(this.seqNo));
            // A null entry means the request was already removed, so a late or repeated run
            // reports nothing. If the listener throws RemoteException, the entry is already out of
            // the map but keeps its fields.
            if (pendingRequest != null) {
                try {
                    Logger.v("TAG", "");
                    if (this.handler.listener != null) {
                        this.handler.listener.onBoolDetailUpdated(false, 13, this.value, 0, null, null, 0, 0, 0, 0);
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
