/*
 * Installs one Tracker on the Application the first time a callback registers or isForeground is
 * asked. The Tracker counts started activities for the foreground state, keeps a weak reference to
 * the last resumed activity, and passes create, destroy, foreground and background events to the
 * registered callbacks. getCurrentActivity does not install, so it stays null until something else
 * has.
 */
package sg.bigo.apm.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.common.AppContext;

/**
 * The app context for the monitors, plus foreground state and the resumed activity, tracked from
 * the Application's lifecycle callbacks (installed on first registration or query).
 */
public final class AppContextHolder {

    private static final List<ActivityCallbacks> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Weak, so the held activity can still be collected. Volatile because lifecycle callbacks
     * write it while other threads may read it.
     */
    private static volatile WeakReference<Activity> current = new WeakReference<>(null);
    private static int startedCount;
    private static boolean installed;

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static boolean isForeground() {
        install();
        return startedCount > 0;
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    public static void registerActivityCallbacks(ActivityCallbacks callback) {
        install();
        callbacks.add(callback);
    }

    public static void registerActivityLifecycleCallbacks(ActivityCallbacks callback) {
        registerActivityCallbacks(callback);
    }

    public static void unregisterActivityCallbacks(ActivityCallbacks callback) {
        callbacks.remove(callback);
    }

    /**
     * Synchronized with the installed flag, so two racing first calls register only one Tracker.
     * With no context, or one that is not an Application, nothing is installed and the next call
     * tries again.
     */
    private static synchronized void install() {
        if (installed) {
            return;
        }
        Context app = getContext() == null ? null : getContext().getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Tracker());
            installed = true;
        }
    }

    static final class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityCallbacks c : callbacks) c.onCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Foreground fires only on the step from 0 to 1. If A starts and B starts before A
            // stops, the count goes 1, 2 and only A's start fires it.
            if (++startedCount == 1) {
                for (ActivityCallbacks c : callbacks) c.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            current = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count from going negative for a stop whose start came before
            // install. Background fires on the step from 1 to 0.
            if (startedCount > 0 && --startedCount == 0) {
                for (ActivityCallbacks c : callbacks) c.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only if the destroyed activity is still the current one, so destroying an
            // older activity keeps the newer one.
            if (current.get() == activity) {
                current = new WeakReference<>(null);
            }
            for (ActivityCallbacks c : callbacks) c.onDestroyed(activity);
        }
    }
}
