package sg.bigo.apm.common;

import android.app.Activity;

/**
 * Activity events the monitors listen to through AppContextHolder; each defaults to nothing.
 */
public abstract class ActivityCallbacks {
    public void onCreated(Activity activity) {
    }

    public void onDestroyed(Activity activity) {
    }

    public void onForeground() {
    }

    public void onBackground() {
    }
}
