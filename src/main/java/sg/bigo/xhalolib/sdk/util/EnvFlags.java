package sg.bigo.xhalolib.sdk.util;

/**
 * Build flags: a release build uses the servers set in the app config and no test environment.
 */
public final class EnvFlags {
    public static final boolean IS_RELEASE = !DebugFlags.DEBUG;

    private EnvFlags() {
    }
}
