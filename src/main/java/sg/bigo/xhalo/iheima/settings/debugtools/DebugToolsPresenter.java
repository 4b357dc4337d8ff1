/*
 * Process-wide presenter that holds the application context, tap counters and a weakly referenced
 * view.
 */
package sg.bigo.xhalo.iheima.settings.debugtools;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class DebugToolsPresenter {
    private static DebugToolsPresenter instance = null;
    public int tapCount = 0;
    public WeakReference<DebugToolsView> viewRef;
    private Context context;
    public long tapStart = 0;

    private DebugToolsPresenter(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Synchronized lazy creation; later calls ignore ctx and return the first instance.
     */
    public static synchronized DebugToolsPresenter getInstance(Context ctx) {
        if (instance == null) {
            instance = new DebugToolsPresenter(
                    ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when no view was set or the view was collected.
     */
    public final DebugToolsView getView() {
        if (this.viewRef != null) {
            return viewRef.get();
        }
        return null;
    }
}
