/*
 * Carries one uid and action to the manager's listener. notifyFollowChanged posts it so the
 * listener is called on the main thread.
 */
package sg.bigo.xhalo.iheima.follows.relation;

class FollowChangeNotifier implements Runnable {

    final FollowManager manager;
    final int uid;
    final byte action;

    FollowChangeNotifier(FollowManager manager, int uid, byte action) {
        this.manager = manager;
        this.uid = uid;
        this.action = action;
    }

    @Override
    public void run() {
        manager.listener.onFollowChanged(uid, action);
    }

}
