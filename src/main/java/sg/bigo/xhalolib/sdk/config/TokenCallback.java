package sg.bigo.xhalolib.sdk.config;

/**
 * Whether the user is in a voice call, as the app tells the service (IYYClient.setSilent, sent by
 * ContactSyncOutlet.setInCall); the service's notifications ring only outside a call.
 */
public final class TokenCallback {
    private static volatile boolean inCall;

    private TokenCallback() {
    }

    public static boolean isInCall() {
        return inCall;
    }

    public static void setInCall(boolean isInCall) {
        inCall = isInCall;
    }
}
