/*
 * Timeout task for a group-name update in GroupManager. It removes the seqId's entry from
 * pendingRequests under the lock. For an UpdateNameRequest payload, it calls the owner's callback
 * onStringRemoved with 13, the request's gid and a null string.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class UpdateGroupNameTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    UpdateGroupNameTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest pendingReq;
        synchronized (this.owner.pendingRequests) {
            pendingReq = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (pendingReq != null && (pendingReq.payload instanceof GroupManager.UpdateNameRequest)) {
            Logger.info("lorlator-group", "[GroupManager]startUpdateNameTimeout timeout seqId:" + (this.seqId & 4294967295L));
            // The payload supplies gid, so the failure names the group whose update timed out.
            GroupManager.UpdateNameRequest updateNameReq = (GroupManager.UpdateNameRequest) pendingReq.payload;
            try {
                this.owner.callback.onStringRemoved(13, updateNameReq.gid, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
