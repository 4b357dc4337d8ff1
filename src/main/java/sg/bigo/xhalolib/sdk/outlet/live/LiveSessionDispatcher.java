/*
 * Fans live-session events out to registered listeners. Each event is posted to a Handler on the
 * main Looper, so every listener runs on the main thread, in posting order, whatever thread raised
 * the event. The listener list is guarded by synchronizing on the list itself, so add and remove
 * may be called from any thread.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class LiveSessionDispatcher implements LiveSessionListener {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    ArrayList<LiveSessionListener> listeners = new ArrayList<LiveSessionListener>();

    /**
     * There is no duplicate check: a listener added twice receives each event twice, and one
     * removeListener call drops only one of its entries.
     */
    public final void addListener(LiveSessionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void removeListener(LiveSessionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public final void onLiveSessionStarted() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The lock is held while every callback runs, so addListener or removeListener
                // from other threads waits until delivery finishes.
                synchronized (listeners) {
                    for (LiveSessionListener listener : listeners) {
                        listener.onLiveSessionStarted();
                    }
                }
            }
        });
    }
    
    @Override
    public final void onLiveSessionEnd(final int result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LiveSessionListener> copy;
                synchronized (listeners) {
                    // Copying under the lock and calling outside it means listeners run unlocked,
                    // and changes to the list during delivery do not affect this loop.
                    copy = new ArrayList<LiveSessionListener>(listeners);
                }
                for (LiveSessionListener listener : copy) {
                    listener.onLiveSessionEnd(result);
                }
            }
        });
    }
    
    @Override
    public final void onStopLiveRes(final int code, final int[] userList) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (LiveSessionListener listener : listeners) {
                        listener.onStopLiveRes(code, userList);
                    }
                }
            }
        });
    }
    
    @Override
    public final void onLiveRemainTimeUpdate(final int remainTime) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (LiveSessionListener listener : listeners) {
                        listener.onLiveRemainTimeUpdate(remainTime);
                    }
                }
            }
        });
    }
}
