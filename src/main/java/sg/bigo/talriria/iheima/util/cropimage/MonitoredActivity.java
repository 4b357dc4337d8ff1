package sg.bigo.talriria.iheima.util.cropimage;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * An activity that tells its lifecycle listeners when it starts, stops and is destroyed, so that
 * work it started (a progress dialog over a background task) can follow it.
 */
public class MonitoredActivity extends Activity {
    private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    /** Hears the activity's start, stop and destruction; each does nothing unless overridden. */
    public static class LifecycleListener {
        public void onStarted(MonitoredActivity activity) {
        }

        public void onStopped(MonitoredActivity activity) {
        }

        public void onDestroyed(MonitoredActivity activity) {
        }
    }

    public void addLifecycleListener(LifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // a copy: a listener may remove itself while it is told
        for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners)) {
            listener.onStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners)) {
            listener.onStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners)) {
            listener.onDestroyed(this);
        }
    }
}
