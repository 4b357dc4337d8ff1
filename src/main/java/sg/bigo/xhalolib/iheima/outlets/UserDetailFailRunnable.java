/*
 * Runs on the puller's handler when a detail reply had null arrays and calls onFailed if a
 * listener is set.
 */
package sg.bigo.xhalolib.iheima.outlets;

class UserDetailFailRunnable implements Runnable {
    final UserDetailCallback owner;

    UserDetailFailRunnable(UserDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onFailed();
    }
}
