/* Stands in for the maker's library class sg.bigo.util.lifecycle.AppLifecycleCallbacks: activity callbacks
 * in short form, plus foreground/background of the whole app (counted by started activities). */
package sg.bigo.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private int started;

    public void onCreated(Activity activity) { }

    public void onResumed(Activity activity) { }

    public void onPaused() { }

    public void onDestroyed(Activity activity) { }

    public void onForeground() { }

    public void onBackground() { }

    @Override public void onActivityCreated(Activity activity, Bundle state) { onCreated(activity); }

    @Override public void onActivityStarted(Activity activity) { if (started++ == 0) onForeground(); }

    @Override public void onActivityResumed(Activity activity) { onResumed(activity); }

    @Override public void onActivityPaused(Activity activity) { onPaused(); }

    @Override public void onActivityStopped(Activity activity) { if (started > 0 && --started == 0) onBackground(); }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }

    @Override public void onActivityDestroyed(Activity activity) { onDestroyed(activity); }
}
