/*
 * Turns raw ActivityLifecycleCallbacks into overridable hooks. Create, resume, pause and destroy
 * pass straight through, while start and stop keep a set of started activities from which
 * foreground and background transitions are derived. The platform methods are final, so subclasses
 * can only override the hook methods.
 */
package sg.bigo.crashreporter.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * 将 Activity 生命周期回调转为前后台及页面事件
 */
public class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    private Set<Activity> activities = new HashSet<>();
    /**
     * Starts true so that the very first onActivityStarted fires onForeground.
     */
    private boolean inBackground = true;

    protected void onForeground() {
    }

    protected void onCreate(Activity activity, Bundle bundle) {
    }

    protected void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    protected void onBackground() {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        onCreate(activity, bundle);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // A Set, so a repeated start of the same instance counts once. For example, A starts, then
        // B starts, then A stops: the set is {B} and no background fires; when B stops the set is
        // empty and onBackground fires.
        activities.add(activity);
        if (inBackground) {
            inBackground = false;
            onForeground();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        onResume(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        onPause(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activities.remove(activity);
        if (activities.size() == 0) {
            inBackground = true;
            onBackground();
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        onDestroy(activity);
        activities.size();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
