/* Stands in for the maker's library class sg.bigo.common.AppContext: holds the application context,
 * the debug flag and the activity in front. */
package sg.bigo.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class AppContext {
    private static Context sContext;
    private static boolean sDebug;
    private static boolean sCallbacksOn;
    private static int sStarted;
    private static WeakReference<Activity> sCurrent = new WeakReference<>(null);

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        if (!sCallbacksOn && sContext instanceof Application) {
            sCallbacksOn = true;
            ((Application) sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { sCurrent = new WeakReference<>(a); }
                public void onActivityStarted(Activity a) { sStarted++; }
                public void onActivityResumed(Activity a) { sCurrent = new WeakReference<>(a); }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { if (sStarted > 0) sStarted--; }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { if (sCurrent.get() == a) sCurrent.clear(); }
            });
        }
    }

    public static Context getContext() { return sContext; }

    public static Context get() { return sContext; }

    public static Context getInstance() { return sContext; }

    public static Context getApplicationContext() { return sContext; }

    public static Resources getResources() { return sContext.getResources(); }

    public static Object getSystemService(String name) { return sContext.getSystemService(name); }

    public static Activity getCurrentActivity() { return sCurrent.get(); }

    public static boolean isBackground() { return sStarted == 0; }

    public static void setDebug(boolean debug) { sDebug = debug; }

    public static boolean isDebug() { return sDebug; }

    public static boolean isRelease() { return !sDebug; }
}
