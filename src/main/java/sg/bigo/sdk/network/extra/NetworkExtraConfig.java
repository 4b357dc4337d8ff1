package sg.bigo.sdk.network.extra;

/**
 * The app's names for the network layer: the service that holds the link, the package and
 * process, and the alarm actions and wake tag of reconnecting, clock ticks and screen-off pings.
 */
public final class NetworkExtraConfig {
    public static Class<?> serviceClass;
    public static String packageName;
    public static String processName;
    public static String reconnectAction;
    public static String reconnectWakeupAction;
    public static String clockTickAction;
    public static String screenTimeoutAction;
    public static String screenOffPingTag;

    private NetworkExtraConfig() {
    }

    public static void setServiceClass(Class<?> cls) {
        serviceClass = cls;
    }
}
