/*
 * Posted when a field-list reply had null arrays; calls onFailed on the handler thread if a
 * listener exists.
 */
package sg.bigo.xhalolib.iheima.outlets;

class UserListFailRunnable implements Runnable {
    final UserListCallback owner;

    UserListFailRunnable(UserListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onFailed();
    }
}
