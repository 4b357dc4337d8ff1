/*
 * Runs on the puller's handler when a basic-fields reply had null arrays and reports onFailed to
 * the listener, if set.
 */
package sg.bigo.xhalolib.iheima.outlets;

class CacheUserInfoFailRunnable implements Runnable {
    final CacheUserInfoCallback owner;

    CacheUserInfoFailRunnable(CacheUserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onFailed();
    }
}
