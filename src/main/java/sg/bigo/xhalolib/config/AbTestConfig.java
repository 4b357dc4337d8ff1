/*
 * Keeps one process-wide map of A/B test flags and hands it to the statistics SDK as log extras
 * whenever it changes. setGroupNames merges group names into a JSON string under the "abflags_v2"
 * key, and reset empties the map. Both methods hold the instance lock while mutating, then pass
 * the same map object to setLogExtra.
 */
package sg.bigo.xhalolib.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.collection.ArrayMap;

import sg.bigo.common.ShareGiftCallback;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;

public class AbTestConfig {
    private Map<String, String> flags = new ArrayMap<>();
    private List<String> groupNames;
    /**
     * Volatile, so the double-checked test in getInstance cannot see a partly constructed instance
     * published by another thread.
     */
    private volatile static AbTestConfig instance = null;

    private AbTestConfig() { }
    public static AbTestConfig getInstance() {
        if (instance == null) {
            synchronized (AbTestConfig.class) {
                if (instance == null) {
                    instance = new AbTestConfig();
                }
            }
        }

        return instance;
    }

    public synchronized final void reset() {
        this.flags.clear();
        this.groupNames = null;
        // The map was cleared in place, so the SDK receives the same map object, now empty.
        BLiveStatisSDK.getInstance().setLogExtra(this.flags, true);
    }


    public synchronized final void setGroupNames(List<String> groupNames) {
        this.groupNames = groupNames;
        // mergeGroupNames edits the map it is given and returns that same map, so this assignment
        // keeps the same object.
        this.flags = mergeGroupNames(flags, this.groupNames);
        BLiveStatisSDK.getInstance().setLogExtra(this.flags, true);
    }

    // Adds the given group names to the "group_name" array stored as JSON under "abflags_v2".
    private static Map<String, String> mergeGroupNames(Map<String, String> flags, List<String> groupNames) {
        if (ShareGiftCallback.isEmpty(groupNames)) {
            Logger.v("TAG", "");
            return flags;
        }

        // The set drops duplicates: stored ["a","b"] merged with ["b","c"] yields a, b and c, in
        // no fixed order.
        Set<String> allGroupName = new HashSet<>(groupNames);
        String flagsStr = flags.get("abflags_v2");
        // A stored value that fails to parse throws before the put, so flags come back unchanged.
        try {
            if (flagsStr != null) {
                JSONObject oldGroupNames = new JSONObject(flagsStr);
                JSONArray oldArray = oldGroupNames.optJSONArray("group_name");
                if (oldArray != null) {
                    for (int i = 0; i < oldArray.length(); ++i) {
                        allGroupName.add(oldArray.optString(i));
                    }
                }
            }
            Map<String, Set<String>> flagMap = new HashMap<>();
            flagMap.put("group_name", allGroupName);
            // The rewritten value holds only the group_name key; other keys of the old JSON object
            // are not carried over.
            JSONObject job = new JSONObject(flagMap);
            flags.put("abflags_v2", job.toString());
        } catch (JSONException e) {
        }

        Logger.v("TAG", "");
        return flags;
    }
}
