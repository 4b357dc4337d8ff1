package sg.bigo.xhalo.iheima.hiido;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keys of the analytics (Hiido) reports. The long keys are the first argument of the
 * HiidoController/HiidoSDK reports that take a long; the String keys are passed where a
 * String is taken (reportReg). uid/currentUid/status hold the signed-in uid, set at login.
 */
public final class StatConstants {
    public static long uid;
    public static long currentUid;
    public static long status;

    public static final long UID = 1;
    public static final long EVENT_ID = 2;
    public static final long APP_ID = 3;
    public static final long DEFAULT_CATEGORY = 4;
    public static final long STAT_SOURCE = 5;
    public static final long CHAT_MSG_EVENT = 6;
    public static final long EVENT_SOURCE = 7;
    public static final long appContext = 8;
    public static final long EVENT_CATEGORY = 9;
    public static final long STAT_KEY = 10;
    public static final long CLICK_EVENT = 11;
    public static final long DEFAULT_KEY = 12;
    public static final long REPORT_UID = 13;
    public static final long MODULE_ID = 14;
    public static final long REPORT_KEY = 15;
    public static final long DEFAULT_APP_KEY = 16;
    public static final long PAGE_CATEGORY = 17;
    public static final long CALL_MODULE = 18;
    public static final long APP_KEY = 19;
    public static final long DEFAULT_EVENT = 20;
    public static final long LOGIN_EVENT = 21;
    public static final long CHAT_ROOM_EVENT = 22;
    public static final long FAMILY = 23;
    public static final long PAGE = 24;
    public static final long ADMIN = 25;

    public static final String CATEGORY = "CATEGORY";
    public static final String DEFAULT = "DEFAULT";
    public static final String PAGE_NAME = "PAGE_NAME";
    public static final String EVENT_TYPE = "EVENT_TYPE";
    public static final String DEFAULT_SOURCE = "DEFAULT_SOURCE";
    public static final String ROOM_PAGE = "ROOM_PAGE";
    public static final String SHARE_EVENT = "SHARE_EVENT";

    private StatConstants() {
    }

    /** The preferences where the usage tracker keeps its durations and dates. */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("hiido_stat", Context.MODE_PRIVATE);
    }
}
