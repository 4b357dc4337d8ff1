/*
 * Delivers the manager's counts to its listener on the main thread. It reads the counts when it
 * runs, not when it is posted.
 */
package sg.bigo.xhalo.iheima.follows.relation;

class CountsNotifier implements Runnable {
    final FollowManager manager;

    CountsNotifier(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.listener.onCountsUpdated(manager.counts);
    }
}
