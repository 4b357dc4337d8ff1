/*
 * Claims the pending entry for seq. When the payload is a BatchTaskRecord, it calls that record's
 * onComplete. A record with a null callback is removed from the map without any call.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.util.Logger;

final class BatchCompleteRunnable implements Runnable {

    private final int seq;
    private final GroupManager manager;

    BatchCompleteRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        synchronized (manager.pendingRequests) {
            // Locked removal ensures the batch completion fires at most once for this seq.
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

        if (request != null && request.payload instanceof GroupManager.BatchTaskRecord) {
            Logger.debug("TAG", "");
            GroupManager.BatchTaskRecord taskRecord = (GroupManager.BatchTaskRecord) request.payload;
            // A null callback is allowed and simply skipped.
            if (taskRecord.callback != null) {
                taskRecord.callback.onComplete();
            }
        }
    }

}
