/*
 * Keeps process-wide Activity state for the crash reporter. init stores the Application and
 * registers one callback object, which writes the static fields as activities are created,
 * resumed, paused and destroyed, and as the app moves between foreground and background.
 * registerCallbacks lets other classes hook into the same Application. init must run first with a
 * non-null Application, otherwise later registrations are silently dropped.
 */
package sg.bigo.crashreporter.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

import sg.bigo.util.lifecycle.AppLifecycleCallbacks;

public final class ActivityTracker {

    /**
     * Starts true, so the app counts as in the foreground before any callback arrives.
     */
    private static boolean inForeground = true;
    private static Activity currentActivity = null;
    /**
     * Holds one entry per Activity class name. A second instance of the same class adds nothing,
     * and destroying any instance of that class removes the name.
     */
    private static ArrayList<String> activityNames = new ArrayList<>();
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void init(Application app) {
        application = app;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks() {

                @Override
                public final void onPaused() {
                    currentActivity = null;
                }

                @Override
                public final void onResumed(Activity activity) {
                    currentActivity = activity;
                }

                @Override
                public final void onForeground() {
                    inForeground = true;
                }

                @Override
                public final void onBackground() {
                    inForeground = false;
                }

                @Override
                public final void onCreated(Activity activity) {
                    if (!activityNames.contains(activity.getComponentName().getClassName())) {
                        activityNames.add(activity.getComponentName().getClassName());
                    }
                }

                @Override
                public final void onDestroyed(Activity activity) {
                    if (activityNames.contains(activity.getComponentName().getClassName())) {
                        activityNames.remove(activity.getComponentName().getClassName());
                    }
                }
            });
        }
    }

    public static void registerCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (getApplication() != null) {
            getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
    }
}
