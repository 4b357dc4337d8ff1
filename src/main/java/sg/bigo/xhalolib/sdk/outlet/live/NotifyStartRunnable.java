/*
 * Main-thread task that tells every registered listener the session started, iterating the shared
 * list under its lock.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import java.util.Iterator;

class NotifyStartRunnable implements Runnable {
    final LiveSessionNotifier notifier;

    NotifyStartRunnable(LiveSessionNotifier liveSessionNotifier) {
        this.notifier = liveSessionNotifier;
    }

    @Override
    public void run() {
        // Other threads' add and remove calls wait here until the loop finishes.
        synchronized (this.notifier.listeners) {
            Iterator it = this.notifier.listeners.iterator();
            while (it.hasNext()) {
                ((LiveSessionCallback) it.next()).onSessionStart();
            }
        }
    }
}
