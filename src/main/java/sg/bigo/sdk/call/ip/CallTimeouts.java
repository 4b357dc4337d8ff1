/*
 * Holds default timeout values as constants, plus public static copies that start at those
 * defaults and can be changed by any code in the process. Every reader sees the current copy,
 * while the DEFAULT_ constants keep the starting values.
 */
package sg.bigo.sdk.call.ip;

public class CallTimeouts {
    public static final int DEFAULT_CALL_TIMEOUT = 30;
    public static final int DEFAULT_ALERTING_TIMEOUT = 60;
    public static final int DEFAULT_ACCEPT_TIMEOUT = 20;
    public static final int DEFAULT_START_TIMEOUT = 15;
    public static final int DEFAULT_CONFIRM_TIMEOUT = 10;
    public static final int DEFAULT_SEND_TIMEOUT = 25;
    public static final int DEFAULT_RETRY_TIMEOUT = 15;
    public static final int DEFAULT_PING_TIMEOUT = 12;

    public static int callTimeout = DEFAULT_CALL_TIMEOUT;
    public static int alertingTimeout = DEFAULT_ALERTING_TIMEOUT;
    public static int acceptTimeout = DEFAULT_ACCEPT_TIMEOUT;
    public static int startTimeout = DEFAULT_START_TIMEOUT;
    public static int confirmTimeout = DEFAULT_CONFIRM_TIMEOUT;
    public static int sendTimeout = DEFAULT_SEND_TIMEOUT;
    public static int retryTimeout = DEFAULT_RETRY_TIMEOUT;
    public static int pingTimeout = DEFAULT_PING_TIMEOUT;

    /**
     * These two start at -1, below every default above, instead of being taken from a DEFAULT_
     * constant.
     */
    public static int overrideTimeout = -1;
    public static int overrideInterval = -1;
}
