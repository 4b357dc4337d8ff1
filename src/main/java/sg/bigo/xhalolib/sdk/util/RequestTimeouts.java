/*
 * Every constant here and both settable fields take Timeouts.REQUEST_TIMEOUT, which is 20000 ms.
 */
package sg.bigo.xhalolib.sdk.util;

/**
 * Timeouts of the managers' pending requests, in milliseconds.
 */
public final class RequestTimeouts {
    public static final int DEFAULT = Timeouts.REQUEST_TIMEOUT;
    public static final int DEFAULT_TIMEOUT = DEFAULT;
    public static final int REQUEST_TIMEOUT = DEFAULT;
    public static final int TIMEOUT = DEFAULT;
    /**
     * These two can be reassigned at run time; changing one leaves the other and the constants as
     * they were.
     */
    public static int requestTimeout = DEFAULT;
    public static int timeoutMs = DEFAULT;

    private RequestTimeouts() {
    }
}
