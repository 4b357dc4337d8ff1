/*
 * Timeout task for a batch user-group-by-name request in GroupManager. It removes the seqId's
 * entry under the pendingRequests lock. For a BatchUserGroupRequest payload, it reports 13 with
 * the request's own gids to the request's callback.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.util.Logger;

class BatchGetUserGroupByNameTimeout implements Runnable {
    final GroupManager owner;
    final int seqId;

    BatchGetUserGroupByNameTimeout(GroupManager owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override // java.lang.Runnable
    public void run() {
        GroupManager.PendingRequest pendingReq;
        synchronized (this.owner.pendingRequests) {
            pendingReq = this.owner.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (pendingReq != null && (pendingReq.payload instanceof GroupManager.BatchUserGroupRequest)) {
            Logger.info("lorlator-group", "[GroupManager]startBatchGetUserGroupByNameV2Timeout timeout seqId:" + (this.seqId & 4294967295L));
            GroupManager.BatchUserGroupRequest batchUserGroupReq = (GroupManager.BatchUserGroupRequest) pendingReq.payload;
            // A request with no callback is dropped without any report once it has been removed.
            if (batchUserGroupReq.callback != null) {
                batchUserGroupReq.callback.onResult(13, batchUserGroupReq.gids);
            }
        }
    }
}
