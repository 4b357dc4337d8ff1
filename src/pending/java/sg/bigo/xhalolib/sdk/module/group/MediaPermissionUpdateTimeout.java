/*
 * Timeout task for a group media-permission update in GroupManager. It removes the seqId's entry
 * under the pendingRequests lock. When the payload is an Integer, it reports code 13 to
 * callbackProxy with the stored groupId and -1.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class MediaPermissionUpdateTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;
    final Long groupId;

    MediaPermissionUpdateTimeout(GroupManager owner, int seqId, Long groupId) {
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
        // The Integer payload serves only as the type check; the group id comes from this task's
        // own field.
        if (request != null && (request.payload instanceof Integer)) {
            Logger.info("lorlator-group", "[GroupManager]startUpdateGroupMediaPermissionTimeout timeout seqId:" + (4294967295L & this.seqId));
            try {
                this.owner.callbackProxy.notifyUpdateMediaPermissionResult(13, this.groupId.longValue(), -1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
