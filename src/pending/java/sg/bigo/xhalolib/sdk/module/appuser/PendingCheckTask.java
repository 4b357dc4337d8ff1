/*
 * Runs for one neighbor search, identified by seq. If the owner's current session still has that
 * seq and a callback, and has not been acknowledged, it broadcasts status 13.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

class PendingCheckTask implements Runnable {
    final BuddyManager owner;
    final int seq;

    PendingCheckTask(BuddyManager owner, int seq) {
        this.owner = owner;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManager.FindNeighborSession session;
        synchronized (this) {
            session = owner.neighborSession;
        }
        // A different seq means owner.neighborSession now holds another search, so this task does
        // nothing.
        if (session != null && session.seq == seq) {
            if (session.callback != null && !session.acked) {
                session.callback.broadcastStatus(13);
            }
        }
    }
}
