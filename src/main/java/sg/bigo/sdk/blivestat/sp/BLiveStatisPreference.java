/*
 * Persists batches of stat events, and the last daily-report time, in app-private
 * SharedPreferences. Event lists are Java-serialized, Base64-encoded and stored as one string per
 * tag and report strategy. Common events and cache events go to two separate files. Save, load and
 * remove all derive the key through buildKey, so a load finds only what a save with identical
 * arguments wrote. Encoding and decoding errors are swallowed: a failed save writes nothing, and a
 * failed load returns null.
 */
package sg.bigo.sdk.blivestat.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.sdk.blivestat.info.eventstat.CacheEvent;

public class BLiveStatisPreference {
    private static final String PREF_ALARM_NAME = "BLivePreference";
    private static final String PREF_COMMON_EVENTS_NAME = "GeneralEventsPref";
    private static final String PREF_CACHE_EVENTS_NAME = "CacheEventsPref";
    private static final String PREF_COMMON_EVENTS_KEY_PREFIX = "common_events";
    private static final String PREF_DAU_LAST_REPORT_TIME = "dau_last_report_time";

    /**
     * Keeps the timestamp in its own preferences file, apart from both event stores; apply()
     * updates the in-memory value at once and writes to disk in the background.
     */
    public static void saveDauLastReportTime(Context ctx, long ts) {
        if (ctx == null)
            return;

        SharedPreferences sp = ctx.getSharedPreferences(PREF_ALARM_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(PREF_DAU_LAST_REPORT_TIME, ts);
        editor.apply();
    }

    public static void saveCommonEvents(Context ctx, List<BigoCommonEvent> events, String tag, int reportStrategy) {
        if (ctx == null)
            return;

        // A null or empty list leaves any earlier batch under this key in place; only
        // removeCommonEvents clears it.
        if (events == null || events.isEmpty())
            return;

        ObjectOutputStream out = null;
        String encode = null;
        try {
            ByteArrayOutputStream fos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(fos);
            // Every element must be Serializable, otherwise writeObject throws and nothing is
            // stored.
            out.writeObject(events);
            out.flush();
            // The bytes are taken after flush so that data still buffered in the object stream is
            // included in the encoded string.
            encode = Base64.encodeToString(fos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        // encode is still null when serialization failed, so in that case the value already stored
        // under this key is not overwritten.
        if (!TextUtils.isEmpty(encode)) {
            ctx.getSharedPreferences(PREF_COMMON_EVENTS_NAME, Context.MODE_PRIVATE).edit()
                    .putString(buildKey(tag, reportStrategy), encode)
                    .apply();
        }
    }

    public static List<BigoCommonEvent> loadCommonEvents(Context ctx, String tag, int reportStrategy) {
        if (ctx == null)
            return null;

        SharedPreferences sh = ctx.getSharedPreferences(PREF_COMMON_EVENTS_NAME, Context.MODE_PRIVATE);
        // A missing key yields null, which the empty check below turns into a null result.
        String tmp = sh.getString(buildKey(tag, reportStrategy), null);

        if (TextUtils.isEmpty(tmp))
            return null;

        ObjectInputStream out = null;
        List<BigoCommonEvent> load = null;
        try {
            byte[] data = Base64.decode(tmp, Base64.DEFAULT);
            out = new ObjectInputStream(new ByteArrayInputStream(data));
            // The cast is unchecked, so element types are verified only when the caller reads the
            // items; any Base64, stream or class error leaves load null.
            load = (List<BigoCommonEvent>) out.readObject();
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return load;
    }

    public static void removeCommonEvents(Context ctx, String tag, int reportStrategy) {
        if (ctx == null)
            return;

        ctx.getSharedPreferences(PREF_COMMON_EVENTS_NAME, Context.MODE_PRIVATE).edit()
                .remove(buildKey(tag, reportStrategy))
                .apply();
    }

    /**
     * Works like saveCommonEvents, including keeping the old value on empty input or failure, but
     * writes to the separate cache-events file.
     */
    public static void saveCacheEvents(Context ctx, List<CacheEvent> events, String tag, int reportStrategy) {
        if (ctx == null)
            return;

        if (events == null || events.isEmpty())
            return;

        ObjectOutputStream out = null;
        String encode = null;
        try {
            ByteArrayOutputStream fos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(fos);
            out.writeObject(events);
            out.flush();
            encode = Base64.encodeToString(fos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        if (!TextUtils.isEmpty(encode)) {
            ctx.getSharedPreferences(PREF_CACHE_EVENTS_NAME, Context.MODE_PRIVATE).edit()
                    .putString(buildKey(tag, reportStrategy), encode)
                    .apply();
        }
    }

    public static List<CacheEvent> loadCacheEvents(Context ctx, String tag, int reportStrategy) {
        if (ctx == null)
            return null;

        SharedPreferences sh = ctx.getSharedPreferences(PREF_CACHE_EVENTS_NAME, Context.MODE_PRIVATE);
        String tmp = sh.getString(buildKey(tag, reportStrategy), null);

        if (TextUtils.isEmpty(tmp))
            return null;

        ObjectInputStream out = null;
        List<CacheEvent> load = null;
        try {
            byte[] data = Base64.decode(tmp, Base64.DEFAULT);
            out = new ObjectInputStream(new ByteArrayInputStream(data));
            // Same unchecked cast and null-on-failure rule as loadCommonEvents, read from the
            // cache-events file.
            load = (List<CacheEvent>) out.readObject();
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return load;
    }

    public static void removeCacheEvents(Context ctx, String tag, int reportStrategy) {
        if (ctx == null)
            return;

        ctx.getSharedPreferences(PREF_CACHE_EVENTS_NAME, Context.MODE_PRIVATE).edit()
                .remove(buildKey(tag, reportStrategy))
                .apply();
    }

    /**
     * Joins the fixed prefix, the tag and the strategy with no separator, e.g. tag "live" and
     * strategy 2 give "common_eventslive2"; a null tag becomes the text "null". Both event files
     * use this same prefix, which is harmless because they are different preference files.
     */
    private static String buildKey(String key, int reportStrategy) {
        return PREF_COMMON_EVENTS_KEY_PREFIX + key + reportStrategy;
    }

}
