/*
 * Main-thread task that delivers a new state value to every listener, iterating a copy of the list
 * instead of holding its lock.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import java.util.ArrayList;
import java.util.Iterator;

class NotifyStateRunnable implements Runnable {
    final LiveSessionNotifier notifier;
    final int state;

    NotifyStateRunnable(LiveSessionNotifier liveSessionNotifier, int state) {
        this.notifier = liveSessionNotifier;
        this.state = state;
    }

    @Override
    public void run() {
        // Iterating a snapshot means listeners added or removed during this loop do not change who
        // receives this state.
        Iterator it = new ArrayList<>(this.notifier.listeners).iterator();
        while (it.hasNext()) {
            ((LiveSessionCallback) it.next()).onStateChanged(this.state);
        }
    }
}
