/*
 * Assembles the parameter map for a preload report from an event type such as game, a report type
 * such as download, unzip or hit, and optional extra entries.
 */
package com.yy.sdk.download.preload;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;

/**
 *
 * @Description 用于预加载的上报；
 *
 */
public class PreloadReporter {

    private final static String TAG = "PreloadReporter";
    private static final String KEY_EVENT_TYPE = "event_type";
    private static final String KEY_TYPE = "type";
    public static final String TYPE_UNZIP = "unzip";

    public static final String TYPE_DOWNLOAD = "download";
    public static final String TYPE_GAME_HIT_COUNT = "hit";

    public final static String EVENT_TYPE_GAME  = "game"; //游戏上报

    public static void reportPreload(String eventType, String type, Map<String, String> params) {
        Map<String, String> tParams = new HashMap<>();
        tParams.put(KEY_EVENT_TYPE, eventType);
        tParams.put(KEY_TYPE, type);
        // Extras are merged after the two fixed keys, so an extra named event_type or type
        // replaces them; a null or empty map adds nothing.
        if (params != null && !params.isEmpty()) {
            tParams.putAll(params);
        }
        Logger.v("TAG", "");
    }
}
