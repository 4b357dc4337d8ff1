package sg.bigo.sdk.network;

/**
 * The client's identity on the link (app id, client and protocol versions, platform) and the test
 * environment it talks to instead of the servers when a developer turned it on.
 */
public final class NetworkClient {
    public static String clientVersion;
    public static String protoVersion;
    public static int appId;
    public static int sdkAppId;
    public static short platform;
    public static String channel;
    public static boolean useTestEnv;
    public static String testEnvIp;
    public static int testEnvPort;
    public static boolean useLbs;

    private NetworkClient() {
    }

    public static void init(String clientVersion, String protoVersion, int appId, int sdkAppId, short platform,
            String channel, boolean useTestEnv, String testEnvIp, int testEnvPort, boolean useLbs) {
        NetworkClient.clientVersion = clientVersion;
        NetworkClient.protoVersion = protoVersion;
        NetworkClient.appId = appId;
        NetworkClient.sdkAppId = sdkAppId;
        NetworkClient.platform = platform;
        NetworkClient.channel = channel;
        NetworkClient.useTestEnv = useTestEnv;
        NetworkClient.testEnvIp = testEnvIp;
        NetworkClient.testEnvPort = testEnvPort;
        NetworkClient.useLbs = useLbs;
    }
}
