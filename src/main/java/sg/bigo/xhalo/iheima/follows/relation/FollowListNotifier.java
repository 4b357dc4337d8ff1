/*
 * Hands one page result to the manager's listener on the main thread. The list is the manager's
 * own followList object, so the listener receives the full accumulated list.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import java.util.List;

class FollowListNotifier implements Runnable {

    final FollowManager manager;
    final List list;
    final boolean hasMore;
    final long syncToken;

    FollowListNotifier(FollowManager manager, List list, boolean hasMore,
            long syncToken) {
        this.manager = manager;
        this.list = list;
        this.hasMore = hasMore;
        this.syncToken = syncToken;
    }

    @Override
    public void run() {
        manager.listener.onFollowListUpdated(list, hasMore, syncToken);
    }
}
