/*
 * Application entry point that picks a startup handler for the current process and makes app
 * initialisation depend on it. attachBaseContext reads the process name and creates a UI, service
 * or other handler. onCreate asks that handler to tryStart and, only if it agrees, sets up the
 * shared context, app components, debug log upload and log levels before calling its onAppCreate.
 * onTerminate and onTrimMemory are forwarded to the same handler. The crash report annotation
 * names the preference files and logs attached to each report.
 */
package sg.bigo.xhalo.iheima;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;

import org.acra.annotation.ReportsCrashes;

import sg.bigo.common.AppContext;
import sg.bigo.common.LogReporter;
import sg.bigo.chunk.LogConfig;
import sg.bigo.chunk.Logger;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;
import sg.bigo.svcapi.util.DeviceUtil;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.setup.AppInstaller;
import sg.bigo.talriria.iheima.startup.BaseApplication;
import sg.bigo.talriria.iheima.startup.StartupStage;
import sg.bigo.talriria.iheima.startup.process.ServiceProcessApp;
import sg.bigo.talriria.iheima.startup.process.OtherProcessApp;
import sg.bigo.xhalo.iheima.startup.process.UiProcessStartup;
import sg.bigo.talriria.performance.PerformanceMonitorInstaller;
import sg.bigo.xhalo.util.AppInitializer;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager2;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

/**
 * Crash reports carry the named preference files, the last 500 lines of app_log, and logcat output
 * limited by '-t 100' to the last 100 lines in time format.
 */
@ReportsCrashes(
        additionalSharedPreferences = {
                "app_status", "CLIENT_VERSION_CHRECK",
                "userinfo", "lbsIndex", "setting_pref",
                "OFFICIAL_MSG_INFO", "deviceId",
                "draft_pref", "prefer_floating",
                "GroupChat"
        },
        applicationLogFile = "app_log", applicationLogFileLines = 500,
        logcatArguments = { "-t", "100", "-v", "time"}
        )
public final class MyApplication extends BaseApplication {

    private static final String TAG = "talriria-app";

    public boolean isUiProcess;
    public StartupStage processHandler;

    // Can become true only in the UI process with service debugging on; otherwise it stays false.
    private static boolean isV7Build = false;

    public static boolean isV7Build() {
        return isV7Build;
    }

    @Override
    public final void attachBaseContext(Context base) {
        AppContext.setDebug(DebugFlags.enabled);
        // Recorded before any other setup so later timings can be measured from it.
        PerformanceMonitorInstaller.bootTime = SystemClock.elapsedRealtime();
        super.attachBaseContext(base);

        String processName;
        // Application.getProcessName exists from API 28 on; older releases use the lookup in
        // NetworkUtil.
        if(Build.VERSION.SDK_INT >= 28){
            processName = Application.getProcessName();
        }else{
            processName = NetworkUtil.getProcessName(this);
        }
        // Exactly one handler is created per process, and only the main process sets isUiProcess.
        if (NetworkUtil.isMainProcess(processName)) {
            processHandler = new UiProcessStartup(processName, this);
            isUiProcess = true;
            // enable unread manager in main process only
            UnreadManager2.enabled = true;
        } else if (NetworkUtil.isServiceProcess(processName)) {
            processHandler = new ServiceProcessApp(processName, this);
        } else {
            processHandler = new OtherProcessApp(processName, this);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.i(TAG, "MyApplication.onCreate, process: " + processHandler.getProcessName());
        // When the handler declines to start, everything below, including AppContext.init, is
        // skipped for this process.
        if (!processHandler.tryStart()) {
            return;
        }
        AppContext.init(this);
        AppInitializer.init();
        AppInstaller.install(this);

        // debuglog目录存在时在后台上报日志
        File testDir = StorageDirs.getDir(AppContext.getContext(), "debuglog").dir;
        // Upload runs only when DebugFlags.enabled is set and the debuglog directory exists; it is
        // posted as a background task so startup is not held up, and exceptions from the checks
        // are printed and ignored.
        if (DebugFlags.enabled && testDir != null) {
            try {
                if (testDir.exists()) {
                    TaskManager.getInstance().post(TaskType.BACKGROUND, new Runnable() {
                                @Override
                                public void run() {
                                    LogReporter.report(testDir);
                                }
                            });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Logger gets 3 when debug is off and 4 when it is on; LogConfig is set only when debug is
        // off.
        if (!DebugFlags.enabled) {
            Logger.setLevel(3);
            LogConfig.setLevel(2);
        } else {
            Logger.setLevel(4);
        }
        processHandler.onAppCreate();
        // isV7Build becomes true only in the UI process with service debugging on and a ROM
        // version of exactly 'V7'.
        if(this.isUiProcess && DeviceUtil.svcDebugEnabled){
            isV7Build = "V7".equals(DeviceUtil.romVersion);
        }
    }

    /** True when no call log load is pending, so the splash need not wait for one. */
    public boolean isCallIdle() {
        return !CallLogManager.getInstance().isLoading();
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    @Override
    public final void onTerminate() {
        processHandler.onReady();
        super.onTerminate();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level reaches the process handler before it is logged.
        processHandler.onTrimLevel(level);
        Logger.i(TAG, "App.onTrimMemory, level=" + level + ", isUI:" + isUiProcess);
    }

    public static boolean isSvcDebugEnabled() {
        return DeviceUtil.svcDebugEnabled;
    }
    public static boolean isSvcVerboseEnabled() {
        return DeviceUtil.svcVerboseEnabled;
    }

    /** The system has app ops (KitKat and later), so an op such as the camera's can be checked. */
    public static boolean isFeatureTwo() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    /** The vendor system (MIUI, EMUI) enforces app ops on its own. */
    public static boolean isFeatureThree() {
        return sg.bigo.svcapi.util.DeviceUtil.isSupported();
    }
}
