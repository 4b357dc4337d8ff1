/*
 * Timeout task for a group media-permission query in GroupManager. It removes the seqId's entry
 * under the pendingRequests lock. When the payload is an IntResultListener, it reports code 13
 * twice: to callbackProxy with the stored groupId and -1, and to the listener through onFailure.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class MediaPermissionQueryTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;
    /**
     * groupId is set by the constructor and read only on the timeout path, where it is unboxed for
     * the proxy call.
     */
    final Long groupId;

    MediaPermissionQueryTimeout(GroupManager owner, int seqId, Long groupId) {
        this.owner = owner;
        this.seqId = seqId;
        this.groupId = groupId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.owner.pendingRequests) {
            request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.payload instanceof IntResultListener)) {
            Logger.info("lorlator-group", "[GroupManager]startGetGroupMediaPermissionTimeout timeout seqId:" + (4294967295L & this.seqId));
            IntResultListener listener = (IntResultListener) request.payload;
            try {
                // The proxy is notified first; listener.onFailure is still called if it throws
                // RemoteException.
                try {
                    this.owner.callbackProxy.notifyGetMediaPermissionResult(13, this.groupId.longValue(), -1);
                } finally {
                    listener.onFailure(13);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
