package sg.bigo.talriria.util;

/**
 * Points in the start-up where the process stages call out: after the performance monitor is set
 * up and after the service process has started. Nothing in the first commit hangs work on them.
 */
public final class StartupHooks {
    private StartupHooks() {
    }

    public static void onPerformanceInit() {
    }

    public static void onServiceProcessCreated() {
    }
}
