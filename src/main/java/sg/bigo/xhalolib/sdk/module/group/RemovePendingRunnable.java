/*
 * Drops the pending entry for seq with no callback or stat event. Any runnable for that seq that
 * runs afterwards finds no entry, unless one has been added again.
 */
package sg.bigo.xhalolib.sdk.module.group;

final class RemovePendingRunnable implements Runnable {

    private final GroupManager manager;

    private final int seq;

    RemovePendingRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        synchronized (manager.pendingRequests) {
            manager.pendingRequests.remove(Integer.valueOf(seq));
        }
    }

}
