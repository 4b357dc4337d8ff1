/*
 * Records a rolling log of page and foreground/background events and sends a boot statistics
 * event. init creates a 30-entry BoundedLinkedList and registers a LifecycleAdapter through
 * ActivityTracker, so ActivityTracker.init must already have run with a non-null Application. Each
 * hook appends a short marker such as "LoginActivity,r;" or "bg;" before calling super.
 */
package sg.bigo.crashreporter.base;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import sg.bigo.crashreporter.config.CrashSwitches;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.common.AppInfo;
import sg.bigo.common.ProcessInfo;

public final class ForegroundTracker {
    static BoundedLinkedList<String> events;
    /**
     * Set to true only after the boot event is reported, and this file never sets it back to
     * false, so the event goes out at most once per process.
     */
    static volatile boolean inForeground = false;

    public static boolean isInForeground() {
        return inForeground;
    }

    public static void init() {
        // Recreated on every init call, which discards earlier events; the hooks add to whatever
        // instance is current.
        events = new BoundedLinkedList<>(30);

        final Map param = null;
        // 通过 ActivityTracker 注册生命周期回调，记录页面与前后台事件
        ActivityTracker.registerCallbacks(new LifecycleAdapter() {

            @Override
            protected final void onCreate(Activity activity, Bundle savedInstanceState) {
                events.add(activity.getClass().getSimpleName() + ",c;");
                super.onCreate(activity, savedInstanceState);
            }

            @Override
            protected final void onResume(Activity activity) {
                events.add(activity.getClass().getSimpleName() + ",r;");
                super.onResume(activity);
            }

            @Override
            public final void onPause(Activity activity) {
                events.add(activity.getClass().getSimpleName() + ",p;");
                super.onPause(activity);
            }

            @Override
            protected final void onBackground() {
                events.add("bg;");
                super.onBackground();
            }

            @Override
            protected final void onForeground() {
                events.add("fg;");
                // Reports only when the boot switch is on, the event has not been sent yet and
                // this is the main process; other processes still log "fg;" but never report.
                if (CrashSwitches.bootReportEnabled && !ForegroundTracker.inForeground && ProcessInfo.isMainProcess(ProcessInfo.getProcessName())) {
                    HashMap<String, String> map = new LinkedHashMap<>();
                    map.put("boot_flag", "true");
                    map.put("package_name", AppInfo.getPackageName());
                    map.put("xcrash", Boolean.toString(CrashSwitches.xcrashEnabled));
                    if (param != null) {
                        map.putAll(param);
                    }
                    BLiveStatisSDK.getInstance().reportGeneralEvent("050101999", map);
                    // Set after reporting, so later foreground transitions skip the report.
                    inForeground = true;
                }
                super.onForeground();
            }

            @Override
            public final void onDestroy(Activity activity) {
                events.add(activity.getClass().getSimpleName() + ",d;");
                super.onDestroy(activity);
            }
        });
    }
}
