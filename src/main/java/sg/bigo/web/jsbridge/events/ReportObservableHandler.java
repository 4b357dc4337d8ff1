/*
 * Event dispatcher with no start or stop work that forwards page load timings to the page when
 * reportTiming is called.
 */
package sg.bigo.web.jsbridge.events;

import org.json.JSONObject;

import sg.bigo.web.jsbridge.core.EventDispatcher;
import sg.bigo.web.utils.JsonUtil;

public final class ReportObservableHandler extends EventDispatcher {
    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final String describe() {
        return "ReportObservable";
    }

    /**
     * Both values go into one object under start_time and load_time and are sent as a single
     * event.
     */
    public final void reportTiming(Long startTiming, Long loadTiming) {
        JSONObject timingJson = new JSONObject();
        JsonUtil.putValue(timingJson, "start_time", startTiming);
        JsonUtil.putValue(timingJson, "load_time", loadTiming);
        dispatch(timingJson);
    }
}
