/*
 * Timeout task for a group-name pull in GroupManager. It takes the seqId's entry out of
 * pendingRequests under the map's lock. For a PullNameRequest payload, it reports code 13 to the
 * owner's callback with the requested gids and null names.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.Logger;

class PullGroupNameTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    PullGroupNameTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest pendingReq;
        synchronized (this.owner.pendingRequests) {
            pendingReq = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (pendingReq != null && (pendingReq.payload instanceof GroupManager.PullNameRequest)) {
            Logger.info("lorlator-group", "[GroupManager]startPullGroupNameTimeout timeout seqId:" + (this.seqId & 4294967295L));
            GroupManager.PullNameRequest pullNameReq = (GroupManager.PullNameRequest) pendingReq.payload;
            try {
                // The requested gids go back unchanged, paired with null in place of names.
                this.owner.callback.onIdsNamesUpdated(13, pullNameReq.gids, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
