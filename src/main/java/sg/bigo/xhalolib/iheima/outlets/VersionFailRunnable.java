/*
 * Posted when a version reply had null arrays; calls the VersionListener's onFailed if one was
 * given.
 */
package sg.bigo.xhalolib.iheima.outlets;

class VersionFailRunnable implements Runnable {
    final VersionCallback owner;

    VersionFailRunnable(VersionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onFailed();
    }
}
