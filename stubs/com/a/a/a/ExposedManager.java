/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served):
 * records which settings were read and names their experiment groups. */
package com.a.a.a;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ExposedManager {
    private static ExposedManager instance;
    private final Context context;
    private final Set<String> exposedKeys = new LinkedHashSet<>();

    private ExposedManager(Context context) {
        this.context = context;
    }

    public static synchronized ExposedManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExposedManager(context);
        }
        return instance;
    }

    public synchronized void markExposed(String key) {
        exposedKeys.add(key);
    }

    /** The groups (from the last data's "vid_info") of the keys read so far. */
    public synchronized List<String> getExposedGroupNames() {
        List<String> names = new ArrayList<>();
        SettingsData data = SettingsPrefs.getInstance(context).getLocalSettingsData("");
        JSONObject vidInfo = data != null ? data.vidInfo : null;
        for (String key : exposedKeys) {
            String name = vidInfo != null ? vidInfo.optString(key, "") : "";
            if (!name.isEmpty() && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
