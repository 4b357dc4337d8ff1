/*
 * Wraps a dispatcher so that running the task forwards a refresh request to that dispatcher's
 * observer, if one is set.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

class InvokeRefreshRunnable implements Runnable {
    final SessionStateDispatcher holder;

    InvokeRefreshRunnable(SessionStateDispatcher sessionStateDispatcher) {
        this.holder = sessionStateDispatcher;
    }

    @Override
    public void run() {
        // A null observer at run time means the request is silently dropped.
        if (this.holder.observer != null) {
            this.holder.observer.onRefreshRequested();
        }
    }
}
