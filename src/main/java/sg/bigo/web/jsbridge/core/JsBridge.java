/*
 * Routes JSON messages posted from page JavaScript to registered native handlers or event
 * dispatchers, and sends JSON-RPC style replies back by evaluating a JavaScript call in the
 * WebView. postMessageToNative parses a request on the UI thread and checks the current, original
 * and first loaded URL with WhitelistManager. It then either calls a JsHandler looked up by name
 * or adds or removes an EventDispatcher listener. Responder wraps each request as the JsCallback
 * that handlers answer through. Built-in handlers read and write the shared BridgeState for load
 * timing and stored report data, which the setter methods fill and disableObservables scans for
 * reporting.
 */
package sg.bigo.web.jsbridge.core;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.MainThread;
import sg.bigo.web.bridge.WebViewProxy;
import sg.bigo.web.intercept.OverwallRequestInterceptor;
import sg.bigo.web.jsbridge.NativeCallbackJS;
import sg.bigo.web.jsbridge.WhitelistManager;
import sg.bigo.web.jsbridge.events.NetworkStatusHandler;
import sg.bigo.web.jsbridge.events.ReportObservableHandler;
import sg.bigo.web.jsbridge.system.ClipboardHandler;
import sg.bigo.web.jsbridge.system.DeviceInfoHandler;
import sg.bigo.web.report.WebReport;
import sg.bigo.web.utils.JsonUtil;
import sg.bigo.web.utils.WebLog;

/**
 * <p>
 * 底层实现的Js-Native Bridge
 */
/* package */ final class JsBridge {

    /**
     * Timing values, loaded URLs and stored report extras shared between the setter methods and
     * the built-in handlers.
     */
    BridgeState state = new BridgeState();

    /**
     * Handlers keyed by getName(); a later registration with the same name replaces the earlier
     * one.
     */
    Map<String, JsHandler> nativeMethods = new HashMap<>();
    /**
     * Dispatchers keyed by describe(), looked up by subscribe (type 2) and unsubscribe (type 3)
     * requests.
     */
    Map<String, EventDispatcher> observables = new HashMap<>();
    /**
     * Registered as an observable in the constructor, so the page can subscribe to it like any
     * other event.
     */
    ReportObservableHandler statsCache = new ReportObservableHandler();
    final WebViewProxy webView;

    /**
     * Built-in handlers are registered before the defaults in registerDefaultMethods, so a default
     * handler whose name matches a built-in would replace it in nativeMethods.
     */
    JsBridge(WebViewProxy webView) {
        this.webView = webView;

        addNativeMethod(caniuseMethod);
        addNativeMethod(sdkVersionMethod);
        addNativeMethod(webViewInitTimeMethod);
        addNativeMethod(statisReportMethod);
        addNativeMethod(sessionReportMethod);
        addObservable(statsCache);

        registerDefaultMethods();
    }

    /**
     * Answers with every registered name, handlers and observables alike, e.g.
     * {"methods":["caniuse","sdkVersion",...]}; the order follows HashMap iteration and is not
     * fixed.
     */
    private JsHandler caniuseMethod = new JsHandler() {
        @Override
        public String getName() {
            return "caniuse";
        }

        @Override
        public void handle(JSONObject params, JsCallback callback) {
            JSONObject result = new JSONObject();
            JSONArray methods = new JSONArray();
            for (String name : nativeMethods.keySet()) {
                methods.put(name);
            }
            for (String name : observables.keySet()) {
                methods.put(name);
            }
            JsonUtil.putValue(result, "methods", methods);
            callback.resolve(result);
        }
    };

    /**
     * Resolves {"value":"1.0.0"} whatever params are sent.
     */
    private JsHandler sdkVersionMethod = new JsHandler() {
        @Override
        public String getName() {
            return "sdkVersion";
        }

        @Override
        public void handle(JSONObject params, JsCallback callback) {
            JSONObject result = new JSONObject();
            JsonUtil.putValue(result, "value", "1.0.0");
            callback.resolve(result);
        }
    };

    /**
     * Replies through NativeCallbackJS.sendResponse with the callback id instead of
     * callback.resolve; the reply holds webview_init_time from setWebViewInitTime and
     * page_init_time looked up by the requested url in the map that putPageInitTime fills.
     */
    private JsHandler webViewInitTimeMethod = new JsHandler() {
        @Override
        public String getName() {
            return "getWebViewinitTime";
        }

        private final String urlKey = "url";
        private final String pageInitTimeKey = "page_init_time";
        private final String webViewInitTimeKey = "webview_init_time";

        @Override
        public void handle(JSONObject params, JsCallback callback) {
            try {
                NativeCallbackJS nativeCallbackJS = new NativeCallbackJS(webView);
                String url1 = params.optString(urlKey);
                // optString yields "" for a missing key, so an absent url is rejected here with
                // code -1.
                if (TextUtils.isEmpty(url1)) {
                    WebLog.logWarning("JSBridgeImpl", "url1 is null");
                    nativeCallbackJS.sendResponse("getWebViewinitTime", callback.getCallbackId(), false, null, new JsError(-1, "invalid url1"), false);
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                JsonUtil.putValue(jsonObject, webViewInitTimeKey, Long.valueOf(state.firstLoadMillis));

                //页面初始化时间z2
                Long value2 = state.urlStartTimes.get(url1);
                JsonUtil.putValue(jsonObject, pageInitTimeKey, value2);
                nativeCallbackJS.sendResponse("getWebViewinitTime", callback.getCallbackId(), true, jsonObject, null, false);
            } catch (Exception e) {
                WebLog.logError("JSBridgeImpl", e.toString());
            }
        }
    };

    private JsHandler statisReportMethod = new JsHandler() {
        @Override
        public String getName() {
            return "nativeStatisReport";
        }

        private final String urlKey = "url";
        private final String dataKey = "data";
        private final String uploadKey = "upload";
        private final String eventIdKey = "eventId";
        // The switch below can use these strings as case labels because final fields initialized
        // with literals are compile-time constants.
        private final String storeUploadValue = "0";
        private final String flushUploadValue = "1";

        @Override
        public void handle(JSONObject params, JsCallback callback) {
            try {
                String url1 = params.optString(urlKey);
                String data = params.optString(dataKey);
                String upload = params.optString(uploadKey);
                String eventid = params.optString(eventIdKey);

                if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(eventid)) {
                    WebLog.logWarning("JSBridgeImpl", "url1 or eventid is null");
                    callback.reject(new JsError(-1, "invalid url1 or eventid"));
                    return;
                }
                String key = eventid + "$" + url1;
                // upload "0" keeps the latest data for the key, overwriting earlier data; "1"
                // releases WebReport when data parses to a non-empty JSON object and drops the
                // stored entry; any other value, including a missing one read as "", does nothing.
                // No branch sends a reply on success.
                switch (upload) {
                    case storeUploadValue:
                        state.extras.put(key, data);
                        WebLog.logDebug("JSBridgeImpl", data);
                        break;
                    case flushUploadValue:
                        // Data that is not valid JSON throws JSONException here, which the outer
                        // catch logs, so the stored entry is not removed in that case.
                        if (!TextUtils.isEmpty(data) && JsonUtil.toMap(new JSONObject(data)).size() > 0) {
                            WebReport.release();
                        }
                        if (state.extras.containsKey(key)) {
                            state.extras.remove(key);
                        }
                        break;
                }
            } catch (Exception e) {
                WebLog.logError("JSBridgeImpl", e.toString());
            }
        }
    };

    /**
     * Reports the page's load_start and load_finish once each, with the delay measured from
     * setPageInitTime; e.g. time "1500" with initMillis 1000 reports current 1500 and delay 500.
     */
    private JsHandler sessionReportMethod = new JsHandler() {
        @Override
        public String getName() {
            return "webkitSessionReport";
        }

        private final String urlKey = "url";
        private final String timeKey = "time";
        private final String eventKey = "event";
        // These flags live in the handler instance, so each bridge reports each event at most
        // once, including for pages loaded later.
        private boolean loadStartPending = true;
        private boolean loadFinishPending = true;

        @Override
        public void handle(JSONObject params, JsCallback callback) {
            try {
                String url1 = params.optString(urlKey);
                String time = params.optString(timeKey);
                String eventType = params.optString(eventKey);

                if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(time) || TextUtils.isEmpty(url1)) {
                    callback.reject(new JsError(-1, "invalid params"));
                    return;
                }

                try {
                    // A non-numeric time throws NumberFormatException, which the inner catch only
                    // logs.
                    long current = Long.parseLong(time);
                    long initTime = state.initMillis;

                    // Recognized events send no reply to the page; only unknown event names are
                    // rejected.
                    switch (eventType) {
                        case "load_start":
                            if (loadStartPending) {
                                WebReport.reportLoadEvent("load_start", url1, current, current - initTime);
                                loadStartPending = false;
                            }
                            break;
                        case "load_finish":
                            if (loadFinishPending) {
                                WebReport.reportLoadEvent("load_finish", url1, current, current - initTime);
                                loadFinishPending = false;
                            }
                            break;
                        default:
                            callback.reject(new JsError(-1, "undefined event"));
                    }
                } catch (Exception e) {
                    WebLog.logError("JSBridgeImpl", e.toString());
                }

            } catch (Exception e) {
                WebLog.logError("JSBridgeImpl", e.toString());
            }
        }
    };

    /**
     * Feeds webview_init_time in getWebViewinitTime replies.
     */
    public final void setWebViewInitTime(long time) {
        state.firstLoadMillis = time;
    }

    /**
     * Baseline that webkitSessionReport subtracts from the time the page reports.
     */
    public final void setPageInitTime(long time) {
        state.initMillis = time;
    }

    /**
     * The first URL in loadedUrls' iteration order is checked against the blocklist on every
     * request.
     */
    public final void addEvent(String url) {
        state.loadedUrls.add(url);
    }

    /**
     * Keyed by URL; getWebViewinitTime reads page_init_time with the URL the page sends.
     */
    public final void putPageInitTime(String url1, Long initTime) {
        state.urlStartTimes.put(url1, initTime);
    }

    /**
     * Called from the constructor after the built-in handlers; the local list shadows the
     * observables field, but entries still reach the field through addObservable.
     */
    private void registerDefaultMethods() {
        List<JsHandler> nativeMethodList = new ArrayList<>();
        nativeMethodList.add(new DeviceInfoHandler());
        nativeMethodList.add(new ClipboardHandler());
        nativeMethodList.add(new OverwallRequestInterceptor());
        for (JsHandler nativeMethod : nativeMethodList) {
            addNativeMethod(nativeMethod);
        }
        List<EventDispatcher> observables = new ArrayList<>();
        observables.add(new NetworkStatusHandler());
        for (EventDispatcher observable : observables) {
            addObservable(observable);
        }
    }

    /**
     * Js端注册Native方法
     *
     * @param method 方法
     */
    public final void addNativeMethod(JsHandler method) {
        WebLog.logTrace("JSBridgeImpl", "addNativeMethod: " + method.getName());
        nativeMethods.put(method.getName(), method);
    }

    /**
     * Js端注册监听事件
     *
     * @param observable 监听事件
     */
    public final void addObservable(EventDispatcher observable) {
        // The map key is describe(), so a dispatcher's name as seen by the page comes from that
        // method.
        WebLog.logTrace("JSBridgeImpl", "addNativeMethod: " + observable.describe());
        observables.put(observable.describe(), observable);
    }

    /**
     * 处理Js端发过来的消息
     */
    @JavascriptInterface
    public final void postMessageToNative(final String message) {

        // 全部在UI线程中执行
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView calls @JavascriptInterface methods off the UI thread; doing the work in
                // this Runnable keeps handlers and the shared maps on the UI thread.
                final JsRequest request = JsRequest.parse(message);
                final Responder responder = new Responder(request, webView);
                // A request lacking a method name or callback id gets code 101; since
                // Responder.send drops replies with an empty callback id, this reply only reaches
                // the page when just the method name was missing.
                if (TextUtils.isEmpty(request.methodName)
                        || TextUtils.isEmpty(request.callbackId)) {
                    WebLog.logError("JSBridgeImpl", "parse invokeMethod failed: " + message);
                    responder.send(false, null, new JsError(101));
                    return;
                } else {
                    WebLog.logError("JSBridgeImpl", "handleJSMessage" +
                            ", method: " + request.methodName +
                            ",type: " + request.type +
                            ",callbackId: " + request.callbackId);
                }
                // 检查白名单
                final String url = webView.getUrl();
                String originalUrl = webView.getOriginalUrl();

                // Takes only the first element of loadedUrls; stays null when none has been
                // recorded.
                String first = null;
                for (String firstOne : state.loadedUrls) {
                    first = firstOne;
                    break;
                }

                boolean urlInWhiteList = WhitelistManager.InstanceHolder.getInstance().isAllowed(url) || WhitelistManager.InstanceHolder.getInstance().isAllowed(originalUrl);
                boolean urlInBlackList = WhitelistManager.InstanceHolder.getInstance().isBlocked(url) || WhitelistManager.InstanceHolder.getInstance().isBlocked(originalUrl);
                boolean urlInFirstBlackList = WhitelistManager.InstanceHolder.getInstance().isBlocked(first);
                // A request passes only when the current or original URL is allowed, neither is
                // blocked, and the first loaded URL is not blocked; otherwise it gets code 103 and
                // whitelist listeners are told the URL and method.
                if (!urlInWhiteList || urlInBlackList || urlInFirstBlackList) {
                    WebLog.logError("JSBridgeImpl", "url not in white list or in black list: " + url);
                    responder.send(false, null, new JsError(103, "url not in white list: " + url));
                    WhitelistManager.InstanceHolder.getInstance().notifyListeners(url, responder.request.methodName);
                    return;
                }

                // 注册事件 或 发送数据给Native
                switch (request.type) {
                    // Every type other than 2 and 3 is a method call: the named handler gets the
                    // params and this responder as its callback, or the page gets code 102 if no
                    // handler has that name.
                    default: {
                        JsHandler handler = nativeMethods.get(request.methodName);
                        if (handler == null) {
                            WebLog.logError("JSBridgeImpl", "method not register: " + request.methodName);
                            responder.send(false, null, new JsError(102, "no method: " + request.methodName));
                            return;
                        }
                        handler.handle(request.params, responder);
                        break;
                    }
                    // Type 2 subscribes: the responder is kept under the request's callback id and
                    // its params map to it, so later dispatch calls reach it. No reply is sent at
                    // subscribe time.
                    case 2: {
                        final EventDispatcher dispatcher = observables.get(request.methodName);
                        if (dispatcher == null) {
                            WebLog.logWarning("JSBridgeImpl", "observable not register: " + request.methodName);
                            responder.send(false, null, new JsError(102, "no event listener: " + request.methodName));
                            return;
                        }
                        final JSONObject params = request.params;
                        final String callbackId = request.callbackId;
                        MainThread.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dispatcher.payloadListeners.put(params, responder);
                                dispatcher.listeners.put(callbackId, responder);

                                // The dispatcher starts only once it is enabled and has a
                                // listener; started keeps onStart from running twice.
                                if (!dispatcher.started && dispatcher.enabled && !dispatcher.listeners.isEmpty()) {
                                    dispatcher.started = true;
                                    dispatcher.onStart();
                                }
                            }
                        });
                        break;
                    }
                    // Type 3 unsubscribes by callback id, which must be the id used when
                    // subscribing, since listeners is keyed by it.
                    case 3: {
                        EventDispatcher dispatcher = observables.get(request.methodName);
                        if (dispatcher == null) {
                            responder.send(false, null, new JsError(102, "no event listener: " + request.methodName));
                            WebLog.logWarning("JSBridgeImpl", "observable not register: " + request.methodName);
                            return;
                        }

                        final EventDispatcher finalDispatcher = dispatcher;
                        final String callbackId = request.callbackId;
                        MainThread.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // remove is the responder stored at subscribe time, or null for an
                                // unknown id, in which case no payload entry matches.
                                JsCallback remove = finalDispatcher.listeners.remove(callbackId);

                                ArrayList<JSONObject> payloads = new ArrayList<>();
                                // Matching keys are collected first and removed afterwards, since
                                // removing from a HashMap while iterating its entry set throws
                                // ConcurrentModificationException; values are compared by
                                // reference, so only entries stored with that same responder go.
                                for (Map.Entry<JSONObject, JsCallback> entry
                                        : finalDispatcher.payloadListeners.entrySet()) {
                                    if (entry.getValue() == remove) {
                                        payloads.add(entry.getKey());
                                    }
                                }
                                for (JSONObject payload : payloads) {
                                    finalDispatcher.payloadListeners.remove(payload);
                                }

                                // Stops the dispatcher when it is disabled or its last listener is
                                // gone, the reverse of the start rule.
                                if (finalDispatcher.started
                                        && (!finalDispatcher.enabled || finalDispatcher.listeners.isEmpty())) {
                                    finalDispatcher.started = false;
                                    finalDispatcher.onStop();
                                }
                            }
                        });

                        break;
                    }
                }
            }
        });

    }

    /**
     * 向Js端回传结果
     */
    static final class Responder implements JsCallback {
        /**
         * Sent as result when a success carries no data, or as error when a failure carries no
         * JsError.
         */
        private static final JSONObject EMPTY_JSON = new JSONObject();

        private JsRequest request;
        private WebViewProxy webView;
        /**
         * URL captured when the request arrives, used in error reports even if the page has
         * navigated since.
         */
        private String url;

        private Responder(JsRequest request, WebViewProxy webView) {
            this.request = request;
            this.webView = webView;
            this.url = webView.getUrl();
        }

        @Override
        public String getCallbackId() {
            return request.callbackId;
        }

        @Override
        public WebViewProxy getWebView() {
            return webView;
        }

        @Override
        public void resolve(JSONObject data) {
            send(true, data, null);
        }

        @Override
        public void reject(JsError error) {
            send(false, null, error);
        }

        /**
         * state here is the success flag, not the bridge's BridgeState.
         */
        final void send(boolean state, JSONObject data, JsError error) {
            if (TextUtils.isEmpty(request.callbackId)) {
                WebLog.logError("JSBridgeImpl", "can not send response to js for empty callback id");
                return;
            }
            // 创建返回的Json String
            final String response;
            try {
                response = buildResponse(state, data, error);
            } catch (JSONException je) {
                WebLog.logError("JSBridgeImpl", "create response failed" +
                        ", request: " + request +
                        ",reason: " + je.getMessage());
                return;
            }
            // Backslashes are doubled before quotes are escaped; in the other order the backslash
            // added before each quote would be doubled too and the quote would end the JS string.
            // E.g. it's becomes it\'s.
            MainThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 转义单引号, 避免截断Js字符串
                    webView.loadUrl2("javascript:window.postMessageByNative('" + response.replace("\\", "\\\\").replace("'", "\\'") + "')", null);
                }
            });
        }

        /**
         * Builds a JSON-RPC 2.0 envelope with id set to the callback id and either result or
         * error; e.g. a resolve with no data gives {"jsonrpc":"2.0","id":"cb1","result":{}}.
         * Failures that carry a JsError are also reported to WebReport with the code, page URL and
         * method.
         */
        private String buildResponse(boolean state, JSONObject data, JsError error) throws JSONException {
            JSONObject root = new JSONObject();
            root.put("jsonrpc", "2.0");
            root.put("id", request.callbackId);
            if (state) {
                root.put("result", data != null ? data : EMPTY_JSON);
            } else {
                root.put("error", error != null ? error.toJson() : EMPTY_JSON);
                if (error != null) {
                    WebReport.reportJsCall(error.code, url, request.methodName, request.toJson());
                }
            }
            return root.toString();
        }
    }

    /**
     * Each dispatcher is enabled on the UI thread and started at once if it already has listeners,
     * the same rule as at subscribe time.
     */
    public final void enableObservables() {
        for (final EventDispatcher eventDispatcher : observables.values()) {
            MainThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    eventDispatcher.enabled = true;
                    if (!eventDispatcher.started
                            && eventDispatcher.enabled && !eventDispatcher.listeners.isEmpty()) {
                        eventDispatcher.started = true;
                        eventDispatcher.onStart();
                    }
                }
            });
        }
    }

    /**
     * Each dispatcher is disabled and stopped if running; listeners stay registered, so a later
     * enableObservables restarts those that still have any.
     */
    public final void disableObservables() {
        for (final EventDispatcher eventDispatcher : observables.values()) {
            MainThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    eventDispatcher.enabled = false;
                    if (eventDispatcher.started
                            && (!eventDispatcher.enabled || eventDispatcher.listeners.isEmpty())) {
                        eventDispatcher.started = false;
                        eventDispatcher.onStop();
                    }
                }
            });
        }

        for (Map.Entry<String, String> stringStringEntry : state.extras.entrySet()) {
            try {
                String s = stringStringEntry.getKey();
                String eventid = null;
                if (!TextUtils.isEmpty(s)) {
                    int dollarIndex = s.indexOf("$");
                    if (dollarIndex != -1) {
                        eventid = s.substring(0, dollarIndex);
                    }
                }
                if (!TextUtils.isEmpty(eventid) && !TextUtils.isEmpty(stringStringEntry.getValue())
                        && JsonUtil.toMap(new JSONObject(stringStringEntry.getValue())).size() > 0) {
                    WebReport.release();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
