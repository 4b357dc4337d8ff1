/*
 * Posted when a field-list fetch fails; calls the listener's onFailed on the handler thread if a
 * listener exists.
 */
package sg.bigo.xhalolib.iheima.outlets;

class UserListErrorRunnable implements Runnable {
    final UserListCallback owner;

    UserListErrorRunnable(UserListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onFailed();
    }
}
