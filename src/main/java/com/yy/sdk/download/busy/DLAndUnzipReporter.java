/*
 * Builds the extras map for a preload event: the event id goes under event_type and the stage
 * under type, then any caller entries are added. A caller entry with either of those key names
 * overwrites it.
 */
package com.yy.sdk.download.busy;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;

/**
 * 事件上报
 */

public class DLAndUnzipReporter {
    private static final String TAG = DLAndUnzipReporter.class.getSimpleName();

    /**
     * Event ids that can be passed as eventId.
     */
    public static final String EVENT_TYPE_SVGA = "svga";
    public static final String EVENT_TYPE_PENDNAT = "pendant";

    private static final String KEY_EVENT_TYPE = "event_type";
    private static final String KEY_TYPE = "type";

    public static void reportPreload(String eventId, String type, Map<String, String> map) {
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put(KEY_EVENT_TYPE, eventId);
        extras.put(KEY_TYPE, type);

        if (map != null && !map.isEmpty()) {
            extras.putAll(map);
        }

        Logger.v("TAG", "");
    }
}
