/*
 * Expires one pending follows request: under the lock on the manager's pendingRequests it removes
 * the entry for seqId, and only if one was present logs an error and reports failure through its
 * callback.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class SeqTimeoutTask implements Runnable {

    final FollowsManager manager;
    final int seqId;
    final String methodName;
    SeqTimeoutTask(FollowsManager manager, int seqId, String methodName) {
        this.manager = manager;
        this.seqId = seqId;
        this.methodName = methodName;
    }

    @Override
    public void run() {
        FollowsManager.PendingRequest pending;
        synchronized (manager.pendingRequests) {
            // Removing inside the lock claims the entry in one step; a second removal of the same
            // seqId gets null.
            pending = manager.pendingRequests.remove(seqId);
        }
        if (pending != null) {
            // seqId is logged as an unsigned value
            Logger.e(FollowsManager.TAG, FollowsManager.logPrefix + methodName + " timeout seqId:"
                    + (seqId & 0xffffffffL) + " [" + manager + "]");
            try {
                if (pending.callback != null) {
                    // error code reported when no response arrived in time
                    pending.callback.onFailure(13);
                }
            } catch (RemoteException e) {
                // Caught here so the exception never escapes run.
                e.printStackTrace();
            }
        }
    }
}
