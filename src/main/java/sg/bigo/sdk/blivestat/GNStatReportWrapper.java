/*
 * A string map that collects fields and sends them as one event through
 * BLiveStatisSDK.reportEventNow, passing 1 as the last argument.
 */
package sg.bigo.sdk.blivestat;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * HashMap<String, String> 扩展，实现 IStatReport，用于 stat
 */
public class GNStatReportWrapper extends HashMap<String, String> implements IStatReport {
    @Override
    public final IStatReport addField(String key, String value) {
        // Empty keys are ignored and null values are skipped; a repeated key replaces its earlier
        // value.
        if (TextUtils.isEmpty(key)) return this;
        if (value != null) put(key, value);
        return this;
    }

    @Override
    public final void send(String eventId) {
        if (TextUtils.isEmpty(eventId)) return;
        // An empty event id or a map with no fields sends nothing.
        if (this.size() <= 0) return;

        BLiveStatisSDK.getInstance().reportEventNow(eventId, this, 1);
    }
}
