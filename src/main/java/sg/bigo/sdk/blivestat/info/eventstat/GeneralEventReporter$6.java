package sg.bigo.sdk.blivestat.info.eventstat;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.ICommonCallback;

/**
 * Updates the global extraParams. When merging, or when the new map differs from the current one,
 * pending events are flushed first, so they are encoded with the params in force when they were
 * queued.
 */
public class GeneralEventReporter$6 implements Runnable {
    final GeneralEventReporter this$0;
    final boolean val$override;
    final Map val$extraParamsMap;
    final ICommonCallback val$callback;

    public GeneralEventReporter$6(GeneralEventReporter this$0, boolean override, Map extraParamsMap, ICommonCallback callback) {
        this.this$0 = this$0;
        this.val$override = override;
        this.val$extraParamsMap = extraParamsMap;
        this.val$callback = callback;
    }

    @Override
    public void run() {
        if ((val$override || this$0.extraParams != null && !this$0.extraParams.equals(val$extraParamsMap)) && !GeneralEventCache
                .getInstance().isEmpty()) {
            this$0.flushAll();
        }
        // With override false the map is replaced (null gives an empty map). With override true
        // the maps are merged and new values win. The caller's map is copied in both cases.
        if (!val$override) {
            if (val$extraParamsMap != null) {
                this$0.extraParams = new HashMap<>(val$extraParamsMap);
            } else {
                this$0.extraParams = new HashMap<>();
            }
        } else {
            Map params = new HashMap();
            if (this$0.extraParams != null) {
                params.putAll(this$0.extraParams);
            }
            if (val$extraParamsMap != null) {
                params.putAll(val$extraParamsMap);
            }
            this$0.extraParams = params;
        }
    }
}
