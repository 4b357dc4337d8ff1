/*
 * Connects a WebViewProxy to a JsBridge and turns WebView client callbacks into load reports.
 * attach must run first, because until it sets the bridge every bridge call here does nothing.
 * Page starts are kept in pageStartTimes under the normalized URL as elapsedRealtime stamps. A
 * matching finish or error reports the duration and removes the entry, flushReports passes the
 * leftovers to WebReport.reportPending, and an http navigation drops them.
 */
package sg.bigo.web.jsbridge.core;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.web.bridge.WebViewProxy;
import sg.bigo.web.report.WebReport;
import sg.bigo.web.utils.HttpConfig;
import sg.bigo.web.utils.WebLog;

/**
 * 用来管理JsBridge的主类
 */
public final class JsManager {

    private static final String TAG = "JSManager";

    WebViewProxy webView;

    private JsBridge bridge;

    /**
     * An entry lives from onPageStarted until a finish, an error, a flush or an http override
     * removes it.
     */
    private Map<String, Long> pageStartTimes = new HashMap<>();

    /**
     * 附加到一个WebView
     */
    public final JsManager attach(WebViewProxy webView) {
        this.webView = webView;
        // The bridge is created for every web view; JsBridge answers only pages on the whitelist.
        this.bridge = new JsBridge(webView);
        // Runs after the bridge is built so that setWebViewInitTime reaches it; the same
        // wall-clock stamp also goes to WebReport.reportInit.
        recordInitTime(System.currentTimeMillis());
        webView.enableJavaScript();
        webView.addJavascriptInterface(bridge, "bgo_bridge");
        return this;
    }

    /**
     * 记录当前WebView初始化时间
     */
    private void recordInitTime(long time) {
        if (bridge != null) {
            bridge.setWebViewInitTime(time);
        }
        WebReport.reportInit(time);
    }

    /**
     * 获取启动时间
     */
    public final long getStartTime() {
        // Before attach there is no bridge, so 0 is returned.
        return bridge != null ? bridge.state.firstLoadMillis : 0;
    }

    /**
     * 标记load开始时间
     */
    public final void markLoadStart(long time) {
        if (bridge != null) {
            bridge.setPageInitTime(time);
        }
    }

    /**
     * 记录url
     */
    public final void recordUrl(String url) {
        if (bridge != null) {
            bridge.addEvent(url);
        }
    }

    /**
     * 添加Js与native通用的Handler
     */
    public final void setHandler(JsHandler handler) {
        if (bridge != null) {
            bridge.addNativeMethod(handler);
        }
    }

    /**
     * 添加一个事件监听器
     */
    public final void setListener(EventDispatcher listener) {
        if (bridge != null) {
            bridge.addObservable(listener);
        }
    }

    public final void startSession() {
        if (bridge != null) {
            bridge.enableObservables();
        }
    }

    /**
     * 在onPageStarted时调用
     */
    public final void onPageStarted(String url) {
        String _url = HttpConfig.contentTypes.normalizeUrl(url);
        WebLog.logTrace(TAG, "onPageStarted: " + _url);
        if (!TextUtils.isEmpty(_url)) {
            // elapsedRealtime is monotonic, so the later duration is not affected by wall-clock
            // changes; a second start for the same URL overwrites the first stamp.
            pageStartTimes.put(_url, SystemClock.elapsedRealtime());
        }
        WebLog.logTrace(TAG, "onPageStarted _url: " + url);
        if (!TextUtils.isEmpty(url) && bridge != null) {
            WebReport.reportLoadStart(_url, url, bridge != null ? (System.currentTimeMillis() - bridge.state.initMillis) : 0);
            bridge.putPageInitTime(url, System.currentTimeMillis());
        }
    }

    public final void flushReports() {
        if (pageStartTimes.size() > 0) {
            // A copy is passed because the map is cleared right after, e.g. a page stamped at 1000
            // and flushed at 4000 is reported with load_time 3000.
            WebReport.reportPending(new HashMap<>(pageStartTimes));
            pageStartTimes.clear();
        }
        if (bridge != null) {
            bridge.disableObservables();
        }
    }

    /**
     * 在onPageFinished时调用
     */
    public final void onPageFinished(String url) {
        String _url = HttpConfig.contentTypes.normalizeUrl(url);
        WebLog.logTrace(TAG, "onPageFinished: " + _url);
        // The lookup uses the normalized URL, the same key onPageStarted stored, so a finish with
        // no stored start (a repeat, or one after a clear) reports nothing.
        Long start = pageStartTimes.get(_url);
        if (!TextUtils.isEmpty(_url) && start != null) {
            if (bridge != null) {
                bridge.statsCache.reportTiming(start, SystemClock.elapsedRealtime() - start);
            }
            WebReport.reportLoadFinish(_url, url, SystemClock.elapsedRealtime() - start, bridge != null ? (System.currentTimeMillis() - bridge.state.initMillis) : 0);
            // Removing the entry keeps a later error or flush from reporting the same load again.
            pageStartTimes.remove(_url);
        }
    }

    public final void onReceivedError(String failingUrl, int errorCode, String description, String url) {
        // failingUrl可能会为空
        String targetUrl = TextUtils.isEmpty(failingUrl) ? url : failingUrl;
        String _url = HttpConfig.contentTypes.normalizeUrl(targetUrl);
        WebLog.logError(TAG, "onReceivedError,code: " + errorCode + ",msg: " + description + ",url: " + url);
        Long start = pageStartTimes.get(_url);
        if (!TextUtils.isEmpty(_url) && start != null) {
            long loadUrlCost = bridge != null ? (System.currentTimeMillis() - bridge.state.initMillis) : 0;
            WebReport.reportLoadFail(_url, targetUrl, errorCode, SystemClock.elapsedRealtime() - start, loadUrlCost);
            // Removing the entry means a following onPageFinished for the same URL finds no start
            // and does not also report success.
            pageStartTimes.remove(_url);
        }
    }

    public final void onShouldOverrideUrlLoading(String url) {
        WebLog.logTrace(TAG, "shouldOverrideUrlLoading: " + url);
        // Matches both http and https, and url must be non-null; clearing drops all pending starts
        // without any report.
        if (url.startsWith("http")) {
            pageStartTimes.clear();
        }
    }
}
