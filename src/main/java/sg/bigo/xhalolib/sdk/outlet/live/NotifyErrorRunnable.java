/*
 * Main-thread task that delivers one session error code to every registered listener, under the
 * list's lock.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import java.util.Iterator;

class NotifyErrorRunnable implements Runnable {
    final LiveSessionNotifier notifier;
    /**
     * Despite its name, this holds the error type passed to onSessionError.
     */
    final int state;

    NotifyErrorRunnable(LiveSessionNotifier liveSessionNotifier, int state) {
        this.notifier = liveSessionNotifier;
        this.state = state;
    }

    @Override
    public void run() {
        // The lock blocks other threads from changing the list until all listeners have been
        // called.
        synchronized (this.notifier.listeners) {
            Iterator it = this.notifier.listeners.iterator();
            while (it.hasNext()) {
                ((LiveSessionCallback) it.next()).onSessionError(this.state);
            }
        }
    }
}
