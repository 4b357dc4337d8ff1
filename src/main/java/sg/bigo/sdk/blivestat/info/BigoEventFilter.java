/*
 * Builds the extra parameters attached to a reported event: session_seq, a background flag and
 * hdid_v2. session_seq is taken from SessionUtils for an empty event id, or for an id listed in
 * the global set or in the set for the current numeric app key. Every other id gets "0".
 */
package sg.bigo.sdk.blivestat.info;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.utils.CommonInfoUtil;
import sg.bigo.sdk.blivestat.utils.SessionUtils;

public class BigoEventFilter {

    /**
     * Event ids that take a session sequence under every app key.
     */
    private static Set<String> sessionEventIds = new HashSet<>();
    /**
     * Extra ids per numeric app key. Key 48 maps to an empty set, so only the global ids apply
     * there.
     */
    private static SparseArray<Set<String>> sessionEventsByAppKey = new SparseArray<>();

    static {
        sessionEventIds.add("010106001");
        sessionEventIds.add("050101045");
        sessionEventIds.add("010101001");
        sessionEventIds.add("010105002");
        sessionEventIds.add("050101030");
        sessionEventIds.add("011701001");
        sessionEventIds.add("050101019");
        sessionEventIds.add("0501041");
        sessionEventIds.add("010103001");
        sessionEventIds.add("010107001");

        sessionEventsByAppKey.put(48, new HashSet<String>());
        Set<String> appkey60EventSet = new HashSet<>();
        sessionEventsByAppKey.put(60, appkey60EventSet);
        appkey60EventSet.add("0103002");
        appkey60EventSet.add("020202002");
    }

    public static Map<String, String> buildParams(int type, String eventId, boolean isCurrent) {
        Map<String, String> params = new HashMap<>();
        boolean needSessionSeq = false;
        if (!TextUtils.isEmpty(eventId)) {
            String key = CommonInfoUtil.getAppKey();
            // An empty or non-numeric app key becomes 0, which has no entry, so get returns null
            // and only the global set is checked. Example: key "60" with id "0103002" gives
            // needSessionSeq true through the per-key set.
            int appkey = !TextUtils.isEmpty(key) && TextUtils.isDigitsOnly(key) ? Integer.parseInt(key) : 0;
            needSessionSeq = sessionEventIds.contains(eventId) ||
                    (sessionEventsByAppKey.get(appkey) != null && sessionEventsByAppKey.get(appkey).contains(eventId));

            if (needSessionSeq) {
                // With isCurrent the value comes from nextEventSeq, otherwise from getEventSeq,
                // both keyed by the same type.
                params.put("session_seq", isCurrent ?
                        String.valueOf(SessionUtils.nextEventSeq(type)) :
                        String.valueOf(SessionUtils.getEventSeq(type)));
            } else {
                params.put("session_seq", "0");
            }
        } else {
            // An empty or null event id always takes a sequence value, chosen by isCurrent as
            // above. After this branch, __bg__ is set to "0" in the UI process and "1" in any
            // other.
            params.put("session_seq", isCurrent ?
                    String.valueOf(SessionUtils.nextEventSeq(type)) :
                    String.valueOf(SessionUtils.getEventSeq(type)));
        }

        //background
        params.put("__bg__", String.valueOf(StatisConfigHolder.isUiProcess() ? 0 : 1));
        // add hdid_v2
        params.put("hdid_v2", StatisConfigHolder.getConfig().getCommonInfo().getHdidV2());
        return params;
    }
}
