package sg.bigo.xhalolib.iheima.util;

/**
 * Holds what the log and crash reports carry: the session flags and status of the signed-in
 * account, its uid and name, and the token or cookie that authorizes a report (the payload). The
 * crash reporter reads crashTime and payload when it sends a report.
 */
public final class LogSender {
    public static volatile long crashTime;
    public static volatile byte[] payload = new byte[0];
    static volatile int sessionFlags;
    static volatile int status;
    static volatile int uid;
    static volatile String userName;

    private LogSender() {
    }

    public static void init(int sessionFlags, int status) {
        LogSender.sessionFlags = sessionFlags;
        LogSender.status = status;
    }

    public static void setUserInfo(int uid, String userName) {
        LogSender.uid = uid;
        LogSender.userName = userName;
    }

    public static void setToken(byte[] token) {
        payload = token.clone();
    }

    public static void setCookie(byte[] cookie) {
        payload = cookie.clone();
    }

    /** Marks the pending reports as due now; only an authorized payload lets them go. */
    public static void upload() {
        if (payload.length > 0) {
            crashTime = System.currentTimeMillis();
        }
    }

    public static void sendPending() {
        upload();
    }
}
