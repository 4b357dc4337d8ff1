package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.common.AppContext;

/**
 * Named records of counters about the daily-active reports, kept across restarts; each record is
 * a map of names to values.
 */
public final class DauStatusRecorder {
    private static final String PREFS = "blivestat_dau_status";

    private DauStatusRecorder() {
    }

    private static SharedPreferences prefs() {
        Context ctx = AppContext.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The record under name; empty when there is none. */
    public static synchronized Map<String, String> getRecord(String name) {
        Map<String, String> record = new HashMap<>();
        SharedPreferences p = prefs();
        String json = p == null ? null : p.getString(name, null);
        if (json != null) {
            try {
                JSONObject o = new JSONObject(json);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    record.put(k, o.optString(k));
                }
            } catch (JSONException e) {
                // a damaged record reads as empty
            }
        }
        return record;
    }

    public static synchronized void saveRecord(String name, Map<String, String> record) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(name, new JSONObject(record).toString()).apply();
        }
    }

    /** All records, each flattened to its JSON text. */
    public static synchronized Map<String, String> getRecords() {
        Map<String, String> all = new HashMap<>();
        SharedPreferences p = prefs();
        if (p != null) {
            for (Map.Entry<String, ?> e : p.getAll().entrySet()) {
                all.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return all;
    }
}
