package sg.bigo.crashreporter.config;

/**
 * Switches of the crash reporter: the boot report of a crash in the background, the native
 * crash catcher, and logcat lines in reports.
 */
public final class CrashSwitches {
    public static volatile boolean bootReportEnabled = true;
    public static volatile boolean xcrashEnabled = false;
    public static volatile boolean logcatEnabled = true;
    /** The app's environment (3: test, 2: release) and whether reporting is on, set at start-up. */
    public static volatile int mode = 2;
    public static volatile boolean enabled;

    private CrashSwitches() {
    }
}
