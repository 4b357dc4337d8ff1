/*
 * Fans session events out to registered listeners on the main thread: each callback posts a task
 * to a main-looper Handler, and the task loops over the shared listener list. Callers return
 * before any listener runs.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import java.util.ArrayList;

public class LiveSessionNotifier implements LiveSessionCallback {
    /**
     * Bound to the main looper, so every listener call happens on the UI thread whatever thread
     * raised the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Package-visible so the Notify tasks can lock and iterate it; guarded by its own monitor.
     */
    ArrayList<LiveSessionCallback> listeners = new ArrayList<>();

    @NonNull
    public void addListener(LiveSessionCallback l) {
        synchronized (this.listeners) {
            // No duplicate check, so adding the same listener twice makes it receive each event
            // twice.
            this.listeners.add(l);
        }
    }

    @NonNull
    public void removeListener(LiveSessionCallback l) {
        synchronized (this.listeners) {
            // Removes only the first equal entry, so a listener added twice stays registered once.
            this.listeners.remove(l);
        }
    }

    @Override
    public void onSessionStart() {
        this.handler.post(new NotifyStartRunnable(this));
    }

    @Override
    public void onStateChanged(@LiveStateDef int newState) {
        this.handler.post(new NotifyStateRunnable(this, newState));
    }

    @Override
    public void onStreamsUpdated(int notifyType, int[] streams) {
        // The array reference is stored, not copied, so changes made to it before the task runs
        // are seen by listeners.
        this.handler.post(new NotifyArrayRunnable(this, notifyType, streams));
    }

    @Override
    public void onSessionError(int errorType) {
        this.handler.post(new NotifyErrorRunnable(this, errorType));
    }
}
