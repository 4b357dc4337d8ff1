package sg.bigo.sdk.call;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Helpers of the call layer: ids and uids are unsigned 32-bit values printed as such, a call's
 * uuid joins the caller uid and the call id, and the debug switches the media engines read.
 */
public final class CallUtil {
    /** Debug mode handed to the media engine. */
    public static boolean DEBUG = false;
    /** Logs the extra infos of outgoing calls. */
    public static boolean debugEnabled = false;
    /** Mode handed to the video engine. */
    public static int sdkMode = 0;

    private CallUtil() {
    }

    public static String formatInt(int value) {
        return String.valueOf(value & 0xFFFFFFFFL);
    }

    public static String formatId(int id) {
        return formatInt(id);
    }

    public static String callIdToString(int callId) {
        return formatInt(callId);
    }

    public static String buildUuid(int uid, int callId) {
        return formatInt(uid) + "-" + formatInt(callId);
    }

    public static boolean isSysPhoneIdle(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }
}
