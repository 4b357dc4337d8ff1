package sg.bigo.xhalolib.iheima.util;

import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * Tests on uids. The fixed accounts are the system account 10000 and the service account 10001
 * (together the official accounts), and the fixed chat ids MessageUtils lists beside them.
 */
public final class UidUtil {
    private static final long SYSTEM_UID = 10000L;
    private static final long SERVICE_UID = 10001L;

    private UidUtil() {
    }

    public static boolean isSystemUid(long uid) {
        return uid == SYSTEM_UID;
    }

    public static boolean isServiceUid(long uid) {
        return uid == SERVICE_UID;
    }

    public static boolean isOfficialUid(int uid) {
        return isSystemUid(uid) || isServiceUid(uid);
    }

    /** Official accounts, whose names show in the official colour. */
    public static boolean isSpecialUid(long uid) {
        return isSystemUid(uid) || isServiceUid(uid);
    }

    /** A fixed account or fixed chat id rather than a user's. */
    public static boolean isReservedUid(long uid) {
        return uid != 0 && !MessageUtils.isNormalChatId(uid);
    }

    /** Left out of the chat statistics: the fixed ids. */
    public static boolean isExcludedUid(long uid) {
        return isReservedUid(uid);
    }

    /** No peer at all. */
    public static boolean isIgnoredUid(long uid) {
        return uid == 0;
    }

    public static boolean isValidUid(int uid) {
        return uid != 0;
    }

    /** Whether uid is the signed-in account's; false while the service is not bound. */
    public static boolean isMyUid(int uid) {
        try {
            return uid != 0 && uid == YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            return false;
        }
    }
}
