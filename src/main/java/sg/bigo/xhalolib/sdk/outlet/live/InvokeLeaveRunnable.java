/*
 * Wraps a dispatcher so that running the task forwards a leave request to that dispatcher's
 * observer, if one is set.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

class InvokeLeaveRunnable implements Runnable {
    final SessionStateDispatcher holder;

    InvokeLeaveRunnable(SessionStateDispatcher sessionStateDispatcher) {
        this.holder = sessionStateDispatcher;
    }

    @Override
    public void run() {
        // The observer is read when the task runs, not when it is built, so a null observer then
        // turns the run into a no-op.
        if (this.holder.observer != null) {
            this.holder.observer.onLeaveRequested();
        }
    }
}
