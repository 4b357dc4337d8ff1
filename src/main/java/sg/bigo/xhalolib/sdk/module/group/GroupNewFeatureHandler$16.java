/*
 * Runs as a deferred task that removes the seqNo entry under the lock on handler.pendingRequests.
 * A seqNo with no entry, for example one already removed, ends the run with no report.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.service.IntResultListener;

/**
 * Settles pending request seqNo through the entry's own callback, calling onError(13) when
 * that callback is an IntResultListener.
 */
final class GroupNewFeatureHandler$16 implements Runnable {
    final GroupNewFeatureHandler handler;
    final int seqNo;
    
    GroupNewFeatureHandler$16(GroupNewFeatureHandler handler, int seqNo) {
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
                    // A callback of any other type is neither called nor cleared. If onError
                    // throws RemoteException, the catch logs and prints it, and callback and
                    // request stay set on an entry that is already out of the map.
                    if (pendingRequest.callback instanceof IntResultListener) {
                        ((IntResultListener) pendingRequest.callback).onError(13);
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
