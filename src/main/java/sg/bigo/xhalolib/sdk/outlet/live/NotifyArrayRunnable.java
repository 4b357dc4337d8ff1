/*
 * Main-thread task that delivers one stream update, with its type and array, to every listener
 * registered when it runs.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import java.util.Iterator;

class NotifyArrayRunnable implements Runnable {
    final LiveSessionNotifier notifier;
    final int[] streams;
    final int type;

    NotifyArrayRunnable(LiveSessionNotifier liveSessionNotifier, int type, int[] streams) {
        this.notifier = liveSessionNotifier;
        this.type = type;
        this.streams = streams;
    }

    @Override
    public void run() {
        // Holding the list's lock during delivery makes add and remove calls from other threads
        // wait until all listeners have been called.
        synchronized (this.notifier.listeners) {
            Iterator it = this.notifier.listeners.iterator();
            while (it.hasNext()) {
                ((LiveSessionCallback) it.next()).onStreamsUpdated(this.type, this.streams);
            }
        }
    }
}
