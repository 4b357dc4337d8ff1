package sg.bigo.sdk.network.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * Times one connection diagnosis: start marks the uid and the time, finish logs the outcome
 * and tells whether a diagnosis was running and the link came up.
 */
public final class DiagnoseHelper {
    private static long sStartTime;
    private static int sUid;

    private DiagnoseHelper() {
    }

    public static synchronized void startDiagnose(Context context, int uid) {
        sUid = uid;
        sStartTime = SystemClock.elapsedRealtime();
        NetLog.i("DiagnoseHelper", "diagnose start, uid=" + (uid & 0xffffffffL));
    }

    public static synchronized boolean finishDiagnose(Context context, boolean connected) {
        if (sStartTime == 0L) {
            return false;
        }
        NetLog.i("DiagnoseHelper", "diagnose done, uid=" + (sUid & 0xffffffffL) + " connected=" + connected
                + " cost=" + (SystemClock.elapsedRealtime() - sStartTime));
        sStartTime = 0L;
        return connected;
    }
}
