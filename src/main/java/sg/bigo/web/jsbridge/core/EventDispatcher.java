/*
 * Base for events the page can subscribe to: JsBridge stores each subscriber's callback in
 * listeners and flips enabled and started, and dispatch sends one payload to every current
 * listener on the UI thread.
 */
package sg.bigo.web.jsbridge.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.bigo.common.MainThread;

public abstract class EventDispatcher implements JsBridgeCallback {

    /**
     * Keyed by the subscribing request's callback id.
     */
    Map<String, JsCallback> listeners = new HashMap<>();
    protected Map<JSONObject, JsCallback> payloadListeners = new HashMap<>();

    boolean enabled;
    boolean started;

    /**
     * 分发消息到Js端
     *
     * @param payload 数据
     */
    public final void dispatch(final JSONObject payload) {
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 发送到注册的该事件的所有的监听者上
                for (JsCallback sender : listeners.values()) {
                    sender.resolve(payload);
                }
            }
        });
    }

}
