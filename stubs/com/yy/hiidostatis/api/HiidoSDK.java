/* Stands in for the Hiido analytics SDK (com.yy.hiidostatis, not served by Maven Central): the report entry.
 * The stand-in sends nothing: each report is written to the log. */
package com.yy.hiidostatis.api;

import android.util.Log;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.Map;

public class HiidoSDK {
    public enum PageActionReportOption { REPORT_ON_FUTURE_RESUME, DO_NOT_REPORT_ON_FUTURE_RESUME }

    private static final HiidoSDK INSTANCE = new HiidoSDK();
    private long uid;

    public static HiidoSDK instance() { return INSTANCE; }

    private static void log(String what) { Log.d("HiidoSDK", what); }

    /** The signed-in user. */
    public void reportLogin(long uid) { this.uid = uid; log("login " + uid); }

    /** A statistic report of action act. */
    public void reportStatisticContent(String act, StatisContent content) { log("statistic " + act + " " + content); }

    /** A page comes to front. */
    public void onResume(long uid, String pageId) { log("resume " + uid + " " + pageId); }

    /** A page leaves the front. */
    public void onPause(String pageId, PageActionReportOption option) { log("pause " + pageId + " " + option); }

    /** A custom key and content. */
    public void reportCustomContent(long uid, String key, String content) { log("custom " + uid + " " + key + " " + content); }

    /** A counted event. */
    public void reportCountEvent(long uid, String eventId, double count) { log("count " + uid + " " + eventId + " " + count); }

    /** An event with label and properties. */
    public void reportTimesEvent(long uid, String eventId, String label, Property property) { log("times " + uid + " " + eventId + " " + label + " " + property); }

    /** A registration. */
    public void reportReg(String uid, String type, String value, Map<String, String> extras) { log("reg " + uid + " " + type + " " + value + " " + extras); }

    /** An event. */
    public void reportTimesEvent(long uid, String eventId) { log("times " + uid + " " + eventId); }

    /** An event with a label. */
    public void reportTimesEvent(long uid, String eventId, String label) { log("times " + uid + " " + eventId + " " + label); }

    /** A success event. */
    public void reportSuccess(long uid, String eventId) { log("success " + uid + " " + eventId); }
}
