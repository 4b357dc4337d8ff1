package sg.bigo.xhalolib.sdk.util;

/**
 * How long a request waits for its answer before its timeout task runs, in milliseconds.
 */
public final class Timeouts {
    public static final int REQUEST_TIMEOUT = 20000;
    public static final int DEFAULT = REQUEST_TIMEOUT;
    public static final int TIMEOUT = REQUEST_TIMEOUT;
    public static final int READ_TIMEOUT = 30000;
    public static int connectTimeout = 15000;
    public static int readTimeout = READ_TIMEOUT;

    private Timeouts() {
    }
}
