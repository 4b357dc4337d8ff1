package sg.bigo.crashreporter.config;

/**
 * Switches of the crash reporter: the boot report of a crash in the background, the native
 * crash catcher, and logcat lines in reports.
 */
public final class CrashConfig2 {
    public static volatile boolean bootReportEnabled = true;
    public static volatile boolean xcrashEnabled = false;
    public static volatile boolean logcatEnabled = true;

    private CrashConfig2() {
    }
}
