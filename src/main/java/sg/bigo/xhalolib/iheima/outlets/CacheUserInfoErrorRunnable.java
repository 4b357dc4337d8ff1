/*
 * Runs on the puller's handler after a basic-fields fetch fails and reports onFailed to the
 * listener, if one was given.
 */
package sg.bigo.xhalolib.iheima.outlets;

class CacheUserInfoErrorRunnable implements Runnable {
    final CacheUserInfoCallback owner;

    CacheUserInfoErrorRunnable(CacheUserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onFailed();
    }
}
