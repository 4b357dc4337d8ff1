package sg.bigo.svcapi;

/**
 * Settings of the service layer: how often a request is sent again before it fails.
 */
public final class SvcConfig {
    public static int retryCount = 2;

    private SvcConfig() {
    }
}
