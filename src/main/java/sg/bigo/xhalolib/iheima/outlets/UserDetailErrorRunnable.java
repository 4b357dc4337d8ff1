/*
 * Runs on the puller's handler after a detail fetch fails and calls the listener's onFailed if it
 * is set.
 */
package sg.bigo.xhalolib.iheima.outlets;

class UserDetailErrorRunnable implements Runnable {
    final UserDetailCallback owner;

    UserDetailErrorRunnable(UserDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onFailed();
    }
}
