/*
 * Wraps a dispatcher so that running the task forwards a stop request to that dispatcher's
 * observer, if one is set.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

class InvokeStopRunnable implements Runnable {
    final SessionStateDispatcher holder;

    InvokeStopRunnable(SessionStateDispatcher sessionStateDispatcher) {
        this.holder = sessionStateDispatcher;
    }

    @Override
    public void run() {
        // A null observer at run time means the request is silently dropped.
        if (this.holder.observer != null) {
            this.holder.observer.onStopRequested();
        }
    }
}
