/*
 * Timeout task for pulling the random room's created group in GroupManager. It removes the seqId's
 * entry from pendingRequests under the lock and, if one was there, only logs the timeout; no
 * callback is notified.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.util.Logger;

class RandomRoomCreatedGroupTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    RandomRoomCreatedGroupTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.owner.pendingRequests) {
            request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null) {
            Logger.info("lorlator-group", "pullRandomRoomCreatedGroup timeout");
        }
    }
}
