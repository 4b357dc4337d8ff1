/*
 * Holds public static, mutable integer settings with preset defaults; any code can read or
 * reassign them while running, and nothing here checks their ranges.
 */
package sg.bigo.sdk.call.media;

public final class CallConfig {
    public static int ringTimeoutSec = 30;
    public static int dialTimeoutSec = 60;
    public static int reconnectIntervalSec = 20;
    public static int heartbeatSec = 15;
    public static int retryCount = 10;
    public static int mediaTimeoutSec = 25;
    public static int probeIntervalSec = 15;
    public static int statsIntervalSec = 12;
    public static int defaultValueI = -1;
    public static int defaultValueJ = -1;
}
