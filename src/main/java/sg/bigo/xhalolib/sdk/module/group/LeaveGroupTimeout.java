/*
 * Timeout task for a leave request in GroupManager. It removes the seqId's entry from the shared
 * pendingRequests map under its lock and reports nothing for a LeaveRequest payload.
 */
package sg.bigo.xhalolib.sdk.module.group;

class LeaveGroupTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    LeaveGroupTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.owner.pendingRequests) {
            request = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.payload instanceof GroupManager.LeaveRequest)) {
        }
    }
}
